/*
 * Merges the separate screen pieces into one IntervalClosureScreenUiState.
 */
package closures.interval

import app.layout.ReportLine
import ui.error.ErrorMessage

class StateCombiner(
    private val dates: IntervalClosureScreenUiState.SelectDatesUiState,
    private val enabled: Boolean,
    private val message: ErrorMessage?,
    private val closures: List<ReportLine>,
) {
    fun combine(): IntervalClosureScreenUiState {
        // isLoading is the inverse of enabled; dates count as available only when both exist, so
        // sinceDate set with tillDate null gives false.
        return IntervalClosureScreenUiState(
            isLoading = !enabled,
            selectDatesUiState = dates,
            intervalClosureTextCommands = closures,
            errorMessage = message,
            intervalDatesAvailable = dates.sinceDate != null && dates.tillDate != null,
        )
    }
}
