/*
 * Prepares the tables map configuration only when the check use case allows it, raising the
 * loading flag just around the preparation call.
 */
package sale.overview

internal class TablesMapConfigurationRunner(
    private val viewModel: OverviewScreenViewModel,
) {
    suspend fun run() {
        if (!viewModel.shouldPrepareTablesMapConfigurationUseCase.shouldPrepare()) {
            return
        }
        viewModel.isLoadingTablesMapConfiguration.value = true
        val isPrepared = viewModel.prepareTablesMapConfigurationUseCase.prepareTablesMap()
        viewModel.isLoadingTablesMapConfiguration.value = false
        // When preparation reports failure, the view's loading indicator is hidden; on success the
        // view is left unchanged.
        if (!isPrepared) {
            viewModel.view.hideLoading()
        }
    }
}
