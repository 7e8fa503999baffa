/*
 * Decides whether device-type editing is enabled: true when no device type is known yet, or when
 * activation status is SHOW_AFTER_ACTIVATION.
 */
package pairdevice

import app.device2.ActivationVisibility
import app.device2.DeviceType

object EditEnabledCollector {
    suspend operator fun invoke(
        deviceType: DeviceType?,
        deviceActivationStatus: ActivationVisibility?
    ): Boolean {
        return when {
            deviceType == null -> true
            deviceActivationStatus == ActivationVisibility.SHOW_AFTER_ACTIVATION -> true
            else -> false
        }
    }
}
