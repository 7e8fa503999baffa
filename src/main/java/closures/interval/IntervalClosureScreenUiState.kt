/*
 * Holds the immutable screen state, where the defaults mean nothing is loading and there are no
 * dates, no report and no error. activeDialogType names the field being picked and is null when no
 * picker is open.
 */
package closures.interval

import app.layout.ReportLine
import ui.error.ErrorMessage

data class IntervalClosureScreenUiState(
    val isLoading: Boolean = false,
    val selectDatesUiState: SelectDatesUiState = SelectDatesUiState(),
    val intervalClosureTextCommands: List<ReportLine>? = null,
    val errorMessage: ErrorMessage? = null,
    val intervalDatesAvailable: Boolean = false,
) {
    enum class DateField { SINCE, TILL }

    data class SelectDatesUiState(
        val sinceDate: Long? = null,
        val tillDate: Long? = null,
        val activeDialogType: DateField? = null,
    )
}
