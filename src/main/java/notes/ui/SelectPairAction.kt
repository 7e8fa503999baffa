/*
 * When invoked, passes the held item's ip and port to onAction as a SetDiscoveredService action.
 */
package notes.ui

import connection.ConnectionAction
import connection.DiscoveredServiceUiState

class SelectPairAction(private val onAction: (ConnectionAction) -> Unit, private val item: DiscoveredServiceUiState) : () -> Unit {
    override fun invoke() {
        onAction(ConnectionAction.SetDiscoveredService(item.ip, item.port))
    }
}
