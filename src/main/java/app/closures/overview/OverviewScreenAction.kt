/*
 * Lists every event the overview screen sends to its handler as one sealed type, so a when over it
 * can be exhaustive. The objects carry no data, while the data classes carry a slot and date, a
 * snackbar result, or a ClosureType.
 */
package app.closures.overview

import app.closures.model.ClosureType
import kotlinx.datetime.LocalDateTime
import ui.common.SnackbarResult

sealed interface OverviewScreenAction {
    object DismissAction : OverviewScreenAction

    object ShowFirstOrderAction : OverviewScreenAction

    object ShowSecondOrderAction : OverviewScreenAction

    object ShowOrderAction : OverviewScreenAction

    /**
     * The slot tells which picker input the date fills, as FirstDateCallback and
     * SecondDateCallback set it.
     */
    data class ConfirmDateTimePickerDialog(
        val inputOrder: OverviewSlot,
        val date: LocalDateTime
    ) : OverviewScreenAction

    data class InfoMessageResult(val result: SnackbarResult) : OverviewScreenAction

    object ShowInfoAction : OverviewScreenAction

    data class PrintClosure(val type: ClosureType) : OverviewScreenAction

    data class ShowClosure(val type: ClosureType) : OverviewScreenAction

    object HideAction : OverviewScreenAction

    data class ShowDateTimePickerDialog(val inputOrder: OverviewSlot) : OverviewScreenAction

    object ResetAction : OverviewScreenAction

    /** The top bar's back button. */
    object NavigateUp : OverviewScreenAction
}
