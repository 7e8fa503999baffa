/*
 * Progress is either a percentage value or a finished state.
 */
package app.progress

sealed interface ProgressState {
    data class ProgressPercentage(val percentage: Double) : ProgressState
    data object SuccessProgress : ProgressState
}
