/*
 * Renders the body of the animated picker area. The flag passed by AnimatedContent chooses the
 * time picker or the date picker. Each picker is fed the current state value and a remembered
 * handler that writes selections back into the shared states.
 */
package app.datetime.picker

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime

class DateTimeContent(
    private val timeState: MutableState<LocalTime>,
    private val dateState: MutableState<LocalDate>,
    private val pickerVisible: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(AnimatedContent: AnimatedContentScope, showTime: Boolean) {
        if (showTime) {
            val time = timeState.value
            val onTimeChanged = remember(timeState) { TimeSelectionHandler(timeState) }

            showTimePicker(time, onTimeChanged)
        } else {
            val date = dateState.value
            // This handler also sets the flag, so picking a date switches the view on to the time
            // picker.
            val onDateChange = remember(dateState, pickerVisible) { DateSelectionHandler(dateState, pickerVisible) }

            showDatePicker(date, onDateChange)
        }
    }
}
