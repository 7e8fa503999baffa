/*
 * Opens one document's detail screen by emitting a DocumentDetail route, built from the given link
 * id, through the view model's navigation manager.
 */
package distribution.overview

import distribution.model.DistributionDocument
import distribution4.DistributionRoute

internal class NavigateToDocumentDetailCoroutine(private val viewModel: DistributionScreenViewModel, private val linkId: DistributionDocument.Id) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Unit = with(viewModel) {
        navigationManager.emitBlock(
            DistributionRoute.DocumentDetail(
                linkId
            ),
        )
    }
}
