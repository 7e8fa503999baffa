/*
 * Holds the chosen interval bounds and open date dialog, and copies them into the UI state, start
 * to sinceDate and end to tillDate.
 */
package closures.interval

class SelectDatesState(
    private val startDate: Long?,
    private val endDate: Long?,
    private val selection: IntervalClosureScreenUiState.DateField?,
) {
    fun toSelectDatesUiState(): IntervalClosureScreenUiState.SelectDatesUiState {
        return IntervalClosureScreenUiState.SelectDatesUiState(
            sinceDate = startDate,
            tillDate = endDate,
            activeDialogType = selection,
        )
    }
}
