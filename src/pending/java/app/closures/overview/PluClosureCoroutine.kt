package app.closures.overview

import pe.ClosureType
import pe.ClosureTypeSelection
import ui.error.ErrorMessage
import ui.resources.StringResource

internal suspend fun OverviewScreenViewModel.onShowPluClosure() {
    isLoadingState.value = true
    val start = getIntervalStart()
    val end = getIntervalEnd()
    // A null result and an empty PLU map are handled alike: both lead to the no-sales message.
    val pluSummaryText = closureDeleteUseCase.PlusClosureData(
        start,
        end
    )?.takeIf { it.pluClosureDataMap.isNotEmpty() }?.let { data ->
        buildList {
            addAll(closureMapper.mapPluClosure(data))
        }
    }
    // Non-null means at least one PLU entry existed in the interval; loading is cleared on both
    // branches.
    if (pluSummaryText != null) {
        closureIdState.value = ClosureTypeSelection(
            closureType = ClosureType.PLU,
            closureText = pluSummaryText
        )
        isLoadingState.value = false
    } else {
        isLoadingState.value = false
        closureTextState.value =
            ErrorMessage(StringResource(resId = R.string.no_sales_in_the_selected_period))
    }
}
