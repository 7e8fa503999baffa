/*
 * Holds the picked date in milliseconds plus hour and minute; any of them may be null.
 */
package app.datepicker

data class DateTimePickerValue(
    val date: Long?,
    val hour: Int?,
    val minute: Int?,
)
