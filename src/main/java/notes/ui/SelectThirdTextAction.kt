/*
 * When invoked, sends onAction a ResetSecondaryDevice action built from the stored value.
 */
package notes.ui

import connection.ConnectionAction

class SelectThirdTextAction(private val onAction: (ConnectionAction) -> Unit, private val value: String) : () -> Unit {
    override fun invoke() {
       onAction(ConnectionAction.ResetSecondaryDevice(value))
    }
}
