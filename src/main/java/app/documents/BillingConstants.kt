/*
 * Holds one fixed instant, built from a local date and time in the system default time zone, so
 * its value shifts with that zone.
 */
package app.documents

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

internal object BillingConstants {

    val period = LocalDateTime(
        LocalDate(2013, 1, 1),
        LocalTime(6, 0, 8)
    ).toInstant(TimeZone.currentSystemDefault())
}
