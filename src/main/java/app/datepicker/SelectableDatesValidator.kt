/*
 * Limits a Material 3 date picker to the past by checking candidates against one instant taken
 * when the validator is constructed.
 */
package app.datepicker

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// Allows only dates and years up to the moment this validator was created
@OptIn(ExperimentalMaterial3Api::class)
internal class SelectableDatesValidator : SelectableDates {
    private val clock = Clock.System.now()
    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
        // The check is inclusive: the picker passes a day's UTC midnight, which is at or before
        // the instant, so today stays selectable.
        return utcTimeMillis <= clock.toEpochMilliseconds()
    }

    override fun isSelectableYear(year: Int): Boolean {
        val zoneId = TimeZone.currentSystemDefault()
        return year <= clock.toLocalDateTime(zoneId).year
    }
}
