package app.datetime

import java.time.LocalDateTime
import java.time.ZoneId

/**
 * A local date and time together with the zone it was read in, as closure receipts print them.
 */
data class DateTimeValue(
    val dateTime: LocalDateTime,
    val zone: ZoneId,
)
