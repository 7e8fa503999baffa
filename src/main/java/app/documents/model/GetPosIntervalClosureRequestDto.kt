/*
 * Holds a device's type and serial number plus a time window; dateSince and dateTill are written
 * under the keys DateFrom and DateTo, each through LocalInstantSerializer.
 */
package app.documents.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.flow.LocalInstantSerializer
import kotlinx.datetime.Instant

@Serializable
data class GetPosIntervalClosureRequestDto(
    /** Predefined value: SamplePos */
    @SerialName("DeviceType") val deviceType: String,
    @SerialName("SerialNumber") val serialNumber: String,
    @SerialName("DateFrom") @Serializable(with = LocalInstantSerializer::class) val dateSince: Instant,
    @SerialName("DateTo") @Serializable(with = LocalInstantSerializer::class) val dateTill: Instant,
) {
    /**
     * Sets deviceType to "SamplePos"; the primary constructor still takes any other device type.
     */
    constructor(
        serialNumber: String,
        dateSince: Instant,
        dateTill: Instant,
    ) : this(deviceType = "SamplePos", serialNumber = serialNumber, dateSince = dateSince, dateTill = dateTill)
}
