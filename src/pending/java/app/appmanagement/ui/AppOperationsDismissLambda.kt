/*
 * Wraps one dispatch as a plain () -> Unit, so each call sends OnCheckAppOperationsClick through
 * the given onEvent reference.
 */
package app.appmanagement.ui

import app.ui.notesection.SettingsActionReference
import appmanagement.viewmodel.AppManagementEvent

class AppOperationsDismissLambda(
    val onEvent: SettingsActionReference
) : () -> Unit {
    override fun invoke() {
        onEvent.dispatch(AppManagementEvent.OnCheckAppOperationsClick)
    }
}
