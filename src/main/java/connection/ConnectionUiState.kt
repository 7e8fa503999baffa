/*
 * Snapshot of the connection screen's fields, discovered services and secondary devices, each
 * defaulting to null or empty.
 */
package connection

import androidx.compose.ui.text.input.TextFieldValue
import app.connection.SecondaryDeviceConnection
import config.Setting

class ConnectionUiState(
    val selectedOption: Setting.MobileWaiter.MobileWaiterOption? = null,
    val remoteIp: TextFieldValue = TextFieldValue(),
    val remotePort: TextFieldValue = TextFieldValue(),
    val localIp: String? = null,
    val localPort: TextFieldValue = TextFieldValue(),
    val discoveredServiceUiStates: List<DiscoveredServiceUiState> = emptyList(),
    val secondaryDeviceConnections: List<SecondaryDeviceConnection> = emptyList(),
) {
    /**
     * Recomputed for each instance from all enum entries except OBERON, so OBERON never appears in
     * this list.
     */
    val options = Setting.MobileWaiter.MobileWaiterOption.entries.filter {
        it != Setting.MobileWaiter.MobileWaiterOption.OBERON
    }
}
