package pairdevice

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

/**
 * The devices found on the network, one row each; the row of the device chosen to pair with is
 * marked. While editing is off, a pick goes to [onSerialItemClick] instead.
 */
@Composable
fun SerialNumberContent(
    state: SelectDeviceTypeUiState,
    onSerialItemClick: () -> Unit,
    onSerialSelected: (String) -> Unit,
) {
    Column {
        state.discoveredServices.forEach { service ->
            ServiceRow(
                isCurrent = service.serialNumber == state.deviceIdToBePaired,
                serialNumber = service.serialNumber,
                ip = service.ip,
                onSelectService = {
                    if (state.isEditEnabled) onSerialSelected(service.serialNumber) else onSerialItemClick()
                },
            )
        }
    }
}
