/*
 * Converts between instants, epoch milliseconds and local date-times in the system default time
 * zone, formats them as day.month.year text, and measures elapsed time. The zone and the current
 * time are read on each call, so results follow changes to the system clock or zone. The instant
 * formatters first convert to a local date-time and then reuse the date and time helpers.
 */
package app.flow

import app.status.ElapsedTime
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Duration
import kotlin.time.DurationUnit

internal object TimeUtils {
    fun now(): LocalDateTime =
        Clock.System.now().toLocalDateTime(
            TimeZone.currentSystemDefault(),
        )

    /**
     * Reads millis as a local date-time; when both hour and min are given, it keeps that day and
     * sets the time to hour:min:00, and a lone non-null value is ignored.
     */
    fun fromMillis(
        millis: Long,
        hour: Int?,
        min: Int?,
    ): Instant {
        val zone = TimeZone.currentSystemDefault()
        val base = Instant.fromEpochMilliseconds(millis).toLocalDateTime(zone)
        val zoned =
            if (hour != null && min != null) {
                val date = base.date
                LocalDateTime(date.year, date.monthNumber, date.dayOfMonth, hour, min, 0, 0)
            } else {
                base
            }
        return zoned.toInstant(zone)
    }

    fun padTwo(value: Int): String = value.toString().padStart(2, '0')

    // Parses a compact "yyyyMMddHHmmss" timestamp.
    fun parseCompact(date: String): LocalDateTime? {
        // Only the length is checked; non-digit text throws NumberFormatException from toInt, and
        // out-of-range fields throw from the LocalDateTime constructor.
        if (date.length != 14) return null

        val year = date.substring(0, 4).toInt()
        val month = date.substring(4, 6).toInt()
        val day = date.substring(6, 8).toInt()
        val hour = date.substring(8, 10).toInt()
        val min = date.substring(10, 12).toInt()
        val sec = date.substring(12, 14).toInt()

        return LocalDateTime(year, month, day, hour, min, sec)
    }

    fun Instant.formatDate(): String = toLocalDateTime(TimeZone.currentSystemDefault()).date.formatLocalDate()

    fun LocalDate.formatLocalDate(): String {
        val day = this.dayOfMonth
        val month = this.monthNumber
        val year = this.year
        // Day and month are not padded, so day 5 of month 3 prints as 5.3 before the year.
        return "$day.$month.$year"
    }

    fun Instant.formatFullDateTime(): String {
        val zoned: LocalDateTime = toLocalDateTime(TimeZone.currentSystemDefault())
        val day: Int = zoned.date.dayOfMonth
        val month: Int = zoned.date.monthNumber
        val year: Int = zoned.date.year

        val hour: Int = zoned.hour
        val minute: Int = zoned.minute
        val second: Int = zoned.second

        // Unlike formatTime, no field here is zero-padded, so 9:05:03 prints as 9:5:3.
        return "$day.$month.$year $hour:$minute:$second"
    }

    fun Instant.formatInstantDateTime(): String = toLocalDateTime(TimeZone.currentSystemDefault()).formatDateTimeValue()

    fun LocalDateTime.formatDateTimeValue(): String {
        val day = this.date.dayOfMonth
        val month = this.date.monthNumber
        val year = this.date.year
        val time = this.time.formatTime()
        return "$day.$month.$year $time"
    }

    fun LocalTime.formatTime(): String {
        val hour: String = this.hour.toString().padStart(2, '0')
        val minute: String = this.minute.toString().padStart(2, '0')
        return "$hour:$minute"
    }

    /**
     * Splits the time since this instant into whole days, leftover hours and leftover minutes;
     * 90,061 seconds gives 1 day, 1 hour and 1 minute, and seconds are dropped. A future instant
     * yields negative parts.
     */
    fun Instant.elapsedSince(): ElapsedTime {
        val now: Instant = Clock.System.now()
        val totalSeconds: Duration = now - this
        val days: Long = totalSeconds.toLong(DurationUnit.DAYS)
        val hours: Long = totalSeconds.toLong(DurationUnit.HOURS) % 24
        val minutes: Long = totalSeconds.toLong(DurationUnit.MINUTES) % 60

        return ElapsedTime(
            minutes = minutes.toInt(),
            hours = hours.toInt(),
            days = days.toInt(),
        )
    }
}
