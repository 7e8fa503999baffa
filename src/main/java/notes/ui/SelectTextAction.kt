/*
 * When invoked, sends onAction an AllowSecondaryDevice action built from the stored value.
 */
package notes.ui

import connection.ConnectionAction

class SelectTextAction(private val onAction: (ConnectionAction) -> Unit, private val value: String) : () -> Unit {
    override fun invoke() {
        onAction(ConnectionAction.AllowSecondaryDevice(value))
    }
}
