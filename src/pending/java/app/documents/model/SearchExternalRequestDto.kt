package app.documents.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pa.g_2
import app.serialization.e_2

@Serializable
data class SearchExternalRequestDto(
    /** Predefined value: SamplePos */
    @SerialName("DeviceType") val deviceType: String,
    @SerialName("SerialNumber") val serialNumber: String,
    @SerialName("CompanyId") val companyId: String,
    @SerialName("DateFrom") @Serializable(with = e_2::class) val dateFrom: g_2,
    @SerialName("Reference") val reference: String?,
) {
    /**
     * This sets deviceType to "SamplePos". reference has no default, so callers must pass it, even
     * as null.
     */
    constructor(
        serialNumber: String,
        companyId: String,
        dateFrom: g_2,
        reference: String?,
    ) : this(deviceType = "SamplePos", serialNumber = serialNumber, companyId = companyId, dateFrom = dateFrom, reference = reference)
}
