/*
 * Ends the overview by calling emitEnd on the view model's navigation manager.
 */
package overview

suspend fun onActionSuspend(viewModel: OverviewScreenViewModel) {
    viewModel.navigationManager.emitEnd()
}
