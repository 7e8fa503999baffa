/*
 * Builds a label for an instant. It gives time-only text when the instant falls on today's date in
 * the system time zone and full date-time text otherwise.
 */
package ui.label

import app.flow.TimeUtils
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal object LabelFactory {
    fun create(
        instant: Instant,
    ): Label {
        // Both dates are taken in this one zone, so an instant shortly before local midnight
        // yesterday counts as yesterday even if its UTC date is today.
        val timeZone = TimeZone.currentSystemDefault()
        val instantDate = instant.toLocalDateTime(timeZone).date
        val currentDate = Clock.System.now().toLocalDateTime(timeZone).date

        // The comparison uses only the dates, so any time earlier or later today still gives a
        // Time label.
        return if (currentDate == instantDate) {
            val offsetTime = instant.toLocalDateTime(timeZone).time
            val formattedTime = with(TimeUtils) { offsetTime.formatTime() }
            Label.Time(
                label = formattedTime,
            )
        } else {
            Label.DateTime(
                label = with(TimeUtils) { instant.formatInstantDateTime() },
            )
        }
    }
}
