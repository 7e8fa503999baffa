package app.closures.overview

import pe.ClosureType
import pe.ClosureTypeSelection

/**
 * Builds the cashiers summary for the current closure id and opens it as a selection dialog.
 */
internal suspend fun OverviewScreenViewModel.onShowCashiersClosure() {
    isLoadingState.value = true
    val closureId = currentClosureIdUseCase().value
    val closures = closureDialogUseCase(closureId)
    val closureSummaryText = buildList {
        addAll(closureMapper.map(closures))
    }
    closureIdState.value = ClosureTypeSelection(
        closureType = ClosureType.CASHIERS,
        closureText = closureSummaryText
    )
    isLoadingState.value = false
}
