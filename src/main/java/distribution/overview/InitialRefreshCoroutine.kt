/*
 * On first refresh, opens the more-actions menu when the scanner needs input, and otherwise does
 * nothing.
 */
package distribution.overview

internal class InitialRefreshCoroutine(private val viewModel: DistributionScreenViewModel) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        if (viewModel.scanner.isInputRequired()) {
            viewModel.showMoreActionsMenu()
        }
    }
}
