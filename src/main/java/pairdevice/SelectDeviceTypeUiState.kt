/*
 * Immutable screen state; the defaults give no selected type, no device id, editing disabled and
 * no discovered services.
 */
package pairdevice

import app.device2.DeviceType
import ui.infomessage.InfoMessageUiState

data class SelectDeviceTypeUiState(
    val selectedDeviceType: DeviceType? = null,
    val deviceIdToBePaired: String? = null,
    val isEditEnabled: Boolean = false,
    val discoveredServices: List<DiscoveredService> = emptyList(),
    val infoMessageUiState: InfoMessageUiState? = null,
)
