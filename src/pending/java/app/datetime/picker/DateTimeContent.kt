package app.datetime.picker

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import pa.h_2
import pa.j_2

class DateTimeContent(
    private val timeState: MutableState<j_2>,
    private val dateState: MutableState<h_2>,
    private val pickerVisible: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(AnimatedContent: AnimatedContentScope, showTime: Boolean) {
        if (showTime) {
            val time = timeState.value
            // Keyed on the state so the same handler survives recompositions.
            val onTimeChanged = remember(timeState) { TimeSelectionHandler(timeState) }

            showTimePicker(time, onTimeChanged)
        } else {
            val date = dateState.value
            val onDateChange = remember(dateState, pickerVisible) { DateSelectionHandler(dateState, pickerVisible) }

            showDatePicker(date, onDateChange)
        }
    }
}
