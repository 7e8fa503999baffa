/*
 * Manages date and time entry. A shared DialogVisibilityState decides which dialog is shown, while
 * local saveable states hold the date, hour and minute being edited. Each confirm updates its own
 * piece, closes its dialog and reports a full DateTimePickerValue built from the new piece and the
 * other held pieces. Dismissals only close the dialog. Nothing here opens a dialog, so the caller
 * must open them through the controller.
 */
package app.datepicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import app.common.presentation.AppColors

object DateTimePicker {
    /**
     * Held with remember, so the flags survive recomposition but are not saved and restored like
     * the saveable states below.
     */
    @Composable fun rememberDateTimePickerState(): DialogVisibilityState = remember { DialogVisibilityState() }

    @Composable fun DateTimePickerContent(
        value: DateTimePickerValue?,
        onValueChange: (DateTimePickerValue) -> Unit,
        controller: DialogVisibilityState
    ) {
        // Initialize states; they restart whenever the given value changes
        val dateState = rememberSaveable(value) { mutableStateOf(value?.date) }
        val hourState = rememberSaveable(value) { mutableStateOf(value?.hour) }
        val minuteState = rememberSaveable(value) { mutableStateOf(value?.minute) }

        val showDateDialog = controller.dateDialogOpen
        val showTimeDialog = controller.timeDialogOpen

        // onDismiss logic for the date picker
        val onDismissDateDialog = { showDateDialog.value = false }
        // Example: with hour 9 and minute 30 already held, picking date D reports
        // DateTimePickerValue(D, 9, 30); if no time has been set, hour and minute are reported as
        // null.
        val onDateSelected: (Long) -> Unit = { pickedValue ->
            dateState.value = pickedValue
            showDateDialog.value = false
            // Notify parent about the entire new state
            onValueChange(DateTimePickerValue(
                date = pickedValue,
                hour = hourState.value,
                minute = minuteState.value
            ))
        }


        // Date dialog rendering
        if (showDateDialog.value) {
            // The dialog starts on the held date, so reopening it shows the last pick.
            DatePickerDialogHost.showDatePickerDialog(
                initialDate = dateState.value,
                onDismiss = onDismissDateDialog,
                onDateSelected = onDateSelected,
                properties = AppColors.dialogProperties,
            )
        }

        // onDismiss logic for the time picker
        val onDismissTimeDialog = {
            showTimeDialog.value = false
        }
        // Reports the held date together with the new time; that date is still null if none was
        // picked.
        val onTimeConfirm: (Int, Int) -> Unit = { selectedHour, selectedMinute ->
            hourState.value = selectedHour
            minuteState.value = selectedMinute
            showTimeDialog.value = false
            // Notify parent about the entire new state
            onValueChange(DateTimePickerValue(
                date = dateState.value,
                hour = selectedHour,
                minute = selectedMinute
            ))
        }

        // Time dialog rendering
        if (showTimeDialog.value) {
            showTimePickerDialog(
                initialHour = hourState.value,
                initialMinute = minuteState.value,
                onDismiss = onDismissTimeDialog,
                onTimeSelected = onTimeConfirm
            )
        }
    }
}
