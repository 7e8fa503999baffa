/*
 * Bundles activation, pairing and device-type selection state in one immutable value.
 */
package initialization

import app.device2.ActivationVisibility

data class CombinedInitData(
    val isActivated: Boolean,
    val deviceIdToBePaired: String?,
    val selectDeviceTypeBeforeActivation: Boolean,
    val deviceTypeSelectionState: ActivationVisibility,
)
