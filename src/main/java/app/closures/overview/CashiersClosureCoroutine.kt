/*
 * Shows the cashiers closure dialog. It reads the current closure id, loads its closures, maps
 * them into report lines and publishes them, raising the loading flag while it works.
 */
package app.closures.overview

import app.closures.model.ClosureType

internal suspend fun OverviewScreenViewModel.onShowCashiersClosure() {
    isLoadingState.value = true
    val closureId = getCurrentClosureIdUseCase().value
    val closures = closureDialogUseCase(closureId)
    val closureSummaryText = buildList {
        addAll(closureMapper.fetchReport(closures))
    }
    closureIdState.value = ClosureDialogUiState(
        type = ClosureType.CASHIERS,
        lines = closureSummaryText
    )
    isLoadingState.value = false
}
