/*
 * Holds two observable flags for the picker dialogs. Each show method leaves only its own dialog
 * open, and callers close a dialog by setting its flag to false.
 */
package app.datepicker

import androidx.compose.runtime.mutableStateOf

class DialogVisibilityState {
    val dateDialogOpen = mutableStateOf(false)
    val timeDialogOpen = mutableStateOf(false)

    // Opening one dialog closes the other.
    fun showDateDialog() {
        dateDialogOpen.value = true
        timeDialogOpen.value = false
    }

    fun showTimeDialog() {
        timeDialogOpen.value = true
        dateDialogOpen.value = false
    }
}
