/*
 * Builds a TrustedDeviceEntity from a device id and a status; the row mapper calls it once for
 * each cursor row it reads.
 */
package trusteddevice

import device.DeviceStatus
import kotlin.jvm.internal.Lambda

internal object TrustedDeviceEntityFactory : Lambda<TrustedDeviceEntity>(2), Function2<
        String,
        DeviceStatus,
        TrustedDeviceEntity,
        > {

    override fun invoke(
        deviceId: String,
        status: DeviceStatus,
    ): TrustedDeviceEntity =
        TrustedDeviceEntity(
            deviceId = deviceId,
            status = status,
        )
}
