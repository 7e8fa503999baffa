package app.datetime

import java.time.LocalDateTime
import java.time.ZoneId

/**
 * A local date and time together with the zone it was read in, as closure receipts print them.
 */
data class DateTimeValue(
    val dateTime: LocalDateTime,
    val zone: ZoneId,
) {
    /** The date as the daily log files name it (yyyy-MM-dd). */
    fun toLogFileDate(): String = dateTime.toLocalDate().toString()
}
