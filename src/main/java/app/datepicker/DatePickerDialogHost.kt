/*
 * Shows a Material 3 date picker in a dialog that only allows dates up to now, and reports the
 * picked date in milliseconds. One picker state is shared by the picker body and the confirm
 * button. Confirming runs a DateSelectionEffect, which reads that state and calls onDateSelected.
 * Dismissing, by button or by an outside request, only calls onDismiss, so closing the dialog is
 * left to the caller.
 */
package app.datepicker

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.window.DialogProperties

object DatePickerDialogHost {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable fun showDatePickerDialog(
        initialDate: Long?,
        onDismiss: () -> Unit,
        onDateSelected: (Long) -> Unit,
        properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Picker state limited to dates up to now
        val validator = SelectableDatesValidator()

        // A null initialDate starts with no selection, which keeps the confirm button disabled
        // until the user picks a day.
        val searchState = rememberDatePickerState(
            initialSelectedDateMillis = initialDate,
            selectableDates = validator
        )

        val pickerContent: @Composable ColumnScope.() -> Unit = {
            DatePicker(
                state = searchState,
                showModeToggle = true
            )
        }

        // Display the dialog; confirming is only possible once a date is selected
        DatePickerDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                val dateSelectionEffect = remember(searchState, onDateSelected) {
                    // Keyed on both the state and the callback, so a new onDateSelected lambda on
                    // recomposition produces a fresh effect instead of keeping the old one.
                    DateSelectionEffect(searchState, onDateSelected)
                }
                TextButton(
                    onClick = dateSelectionEffect,
                    enabled = searchState.selectedDateMillis != null,
                    content = DatePickerButtons.confirmButtonContent
                )
            },
            dismissButton = {
                TextButton(
                    onClick = onDismiss,
                    content = DatePickerButtons.dismissButtonContent
                )
            },
            properties = properties,
            content = pickerContent
        )
    }
}
