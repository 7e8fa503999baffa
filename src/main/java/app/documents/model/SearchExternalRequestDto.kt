/*
 * Builds a search request scoped by device, company and a start instant, with an optional
 * reference; dateFrom is encoded through LocalInstantSerializer.
 */
package app.documents.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.flow.LocalInstantSerializer
import kotlinx.datetime.Instant

@Serializable
data class SearchExternalRequestDto(
    /** Predefined value: SamplePos */
    @SerialName("DeviceType") val deviceType: String,
    @SerialName("SerialNumber") val serialNumber: String,
    @SerialName("CompanyId") val companyId: String,
    @SerialName("DateFrom") @Serializable(with = LocalInstantSerializer::class) val dateFrom: Instant,
    @SerialName("Reference") val reference: String?,
) {
    /**
     * Sets deviceType to "SamplePos"; reference must still be passed, even as null, and with no
     * default value its key must also be present when decoding.
     */
    constructor(
        serialNumber: String,
        companyId: String,
        dateFrom: Instant,
        reference: String?,
    ) : this(deviceType = "SamplePos", serialNumber = serialNumber, companyId = companyId, dateFrom = dateFrom, reference = reference)
}
