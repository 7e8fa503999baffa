package app.billing.ui

import app.datetime.DateTimeValue
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toJavaZoneId
import kotlinx.datetime.toLocalDateTime

/**
 * The local dates and times that closure reports print.
 */
object BillingDates {
    /**
     * The local date and time of [instant] in [zone].
     */
    fun toLocalDateTime(instant: Instant, zone: TimeZone): DateTimeValue =
        DateTimeValue(instant.toLocalDateTime(zone).toJavaLocalDateTime(), zone.toJavaZoneId())

    /**
     * The current local date and time in the system's default zone, read again on every call.
     */
    fun now(): DateTimeValue = toLocalDateTime(Clock.System.now(), TimeZone.currentSystemDefault())
}
