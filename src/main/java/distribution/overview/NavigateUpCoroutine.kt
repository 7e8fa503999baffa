/*
 * Ends the current navigation by calling emitEnd on the view model's navigation manager.
 */
package distribution.overview

internal class NavigateUpCoroutine(private val viewModel: DistributionScreenViewModel) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Unit = with(viewModel) {
        navigationManager.emitEnd()
    }
}
