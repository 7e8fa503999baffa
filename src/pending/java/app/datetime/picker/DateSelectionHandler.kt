package app.datetime.picker

import androidx.compose.runtime.MutableState
import pa.h_2

class DateSelectionHandler(
    private val dateState: MutableState<h_2>,
    private val pickerVisible: MutableState<Boolean>
) : (h_2) -> Unit {
    /**
     * Each pick writes both states, updating the header date and switching pickers together.
     */
    override fun invoke(date: h_2) {
        dateState.value = date
        // after a date is picked, move on to the time picker
        pickerVisible.value = true
    }
}
