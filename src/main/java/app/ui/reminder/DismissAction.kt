/*
 * Callback that opens the date dialog through the shared dialog visibility state.
 */
package app.ui.reminder

import app.datepicker.DialogVisibilityState

class DismissAction(
    private val actions: DialogVisibilityState,
) : () -> Unit {
    override fun invoke() {
        actions.showDateDialog()
    }
}
