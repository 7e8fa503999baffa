/*
 * Says whether the date-time picker shows, and for which slot.
 */
package app.closures.overview

data class DateTimePickerDialogUiState(
    val show: Boolean = false,
    val inputOrder: OverviewSlot = OverviewSlot.FIRST
)
