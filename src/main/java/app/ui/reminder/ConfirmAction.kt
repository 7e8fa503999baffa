/*
 * Callback that opens the time dialog through the shared dialog visibility state.
 */
package app.ui.reminder

import app.datepicker.DialogVisibilityState

class ConfirmAction(
    private val actions: DialogVisibilityState,
) : () -> Unit {
    override fun invoke() {
        actions.showTimeDialog()
    }
}
