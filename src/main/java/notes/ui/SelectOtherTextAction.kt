/*
 * When invoked, sends onAction a DenySecondaryDevice action built from the stored value.
 */
package notes.ui

import connection.ConnectionAction

class SelectOtherTextAction(private val onAction: (ConnectionAction) -> Unit, private val value: String) : () -> Unit {
    override fun invoke() {
        onAction(ConnectionAction.DenySecondaryDevice(value))
    }
}
