/*
 * Builds the PLU closure summary for the selected interval. It then opens the closure dialog with
 * those lines, or shows a no-sales error if there are none.
 */
package app.closures.overview

import app.closure.printing.ClosureSummaryTextCommandsBuilder
import app.closure.printing.commandsOf
import app.closures.model.ClosureType
import ui.error.ErrorMessage
import ui.resources.StringResource

internal suspend fun OverviewScreenViewModel.onShowPluClosure() {
    isLoadingState.value = true
    val start = getIntervalStart()
    val end = getIntervalEnd()
    // A null report, or one with an empty pluClosureDataMap, yields null here, and null leads to
    // the no-sales error branch.
    val pluSummaryText = closureDeleteUseCase.buildReport(
        start,
        end
    )?.takeIf { it.pluClosureDataMap.isNotEmpty() }?.let { data ->
        buildList {
            commandsOf(ClosureSummaryTextCommandsBuilder(data, closureMapper))
        }
    }
    if (pluSummaryText != null) {
        closureIdState.value = ClosureDialogUiState(
            type = ClosureType.PLU,
            lines = pluSummaryText
        )
        isLoadingState.value = false
    } else {
        isLoadingState.value = false
        closureTextState.value =
            ErrorMessage(StringResource(resId = R.string.no_sales_in_the_selected_period))
    }
}
