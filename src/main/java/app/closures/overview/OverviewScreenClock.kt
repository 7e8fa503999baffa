package app.closures.overview

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime

/** Start of the current day in the system time zone. */
fun currentInstant(): LocalDateTime {
    val timeZone = TimeZone.currentSystemDefault()
    // The round trip through the date drops the time of day, giving today's first local moment.
    return Clock.System.now()
        .toLocalDateTime(timeZone)
        .date
        .atStartOfDayIn(timeZone)
        .toLocalDateTime(timeZone)
}
