package app.documents.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pa.g_2
import app.serialization.e_2

@Serializable
data class GetPosIntervalClosureRequestDto(
    /** Predefined value: SamplePos */
    @SerialName("DeviceType") val deviceType: String,
    @SerialName("SerialNumber") val serialNumber: String,
    @SerialName("DateFrom") @Serializable(with = e_2::class) val dateSince: g_2,
    @SerialName("DateTo") @Serializable(with = e_2::class) val dateTill: g_2,
) {
    /**
     * This sets deviceType to "SamplePos"; the primary constructor still accepts any value.
     */
    constructor(
        serialNumber: String,
        dateSince: g_2,
        dateTill: g_2,
    ) : this(deviceType = "SamplePos", serialNumber = serialNumber, dateSince = dateSince, dateTill = dateTill)
}
