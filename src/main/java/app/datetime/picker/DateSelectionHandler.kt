package app.datetime.picker

import androidx.compose.runtime.MutableState
import kotlinx.datetime.LocalDate

class DateSelectionHandler(
    private val dateState: MutableState<LocalDate>,
    private val pickerVisible: MutableState<Boolean>
) : (LocalDate) -> Unit {
    /**
     * Each pick writes both states, updating the header date and switching pickers together.
     */
    override fun invoke(date: LocalDate) {
        dateState.value = date
        // after a date is picked, move on to the time picker
        pickerVisible.value = true
    }
}
