/*
 * Holds the shared text formats for closure receipts and turns a date-time value into strings: the
 * date as day.month.year and the time as hour:minute. Day, month, hour and minute go through
 * padTwo, while the year is printed as it is.
 */
package app.closure.printing

import app.datetime.DateTimeValue
import app.flow.TimeUtils.padTwo
import app.layout.TextAlignment
import app.layout.TextFormat

object ReceiptFormats {
    val largeCentered = TextFormat(fontSize = 22, bold = true, alignment = TextAlignment.CENTER)
    val largeLeft = TextFormat(fontSize = 22, bold = true, alignment = TextAlignment.LEFT)
    val largeRight = TextFormat(fontSize = 22, bold = true, alignment = TextAlignment.RIGHT)
    val plain = TextFormat()
    val plainRight = TextFormat(alignment = TextAlignment.RIGHT)

    fun formatDate(dateValue: DateTimeValue): String =
        with(dateValue.dateTime) {
            padTwo(dayOfMonth) + "." + padTwo(monthValue) + "." + year
        }

    fun formatTime(dateValue: DateTimeValue): String =
        padTwo(dateValue.dateTime.hour) + ":" + padTwo(dateValue.dateTime.minute)
}
