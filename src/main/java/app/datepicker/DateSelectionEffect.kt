/*
 * Acts as a click handler that passes the picker's current selected date to the callback, and does
 * nothing while no date is selected.
 */
package app.datepicker

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal class DateSelectionEffect(
    private val state: DatePickerState,
    private val onDateSelected: (Long) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        state.selectedDateMillis?.let { selectedDate ->
            onDateSelected(selectedDate)
        }
    }
}
