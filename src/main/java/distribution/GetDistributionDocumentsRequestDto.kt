/*
 * Serializable request body naming a device by its type, its serial number and an optional
 * designation, under PascalCase serial names.
 */
package distribution

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetDistributionDocumentsRequestDto(
    @SerialName("DeviceType")
    val deviceType: String,
    @SerialName("SerialNumber")
    val serialNumber: String,
    @SerialName("Designation")
    val designation: String?,
) {
    /**
     * Fixes deviceType to a constant, so callers pass only the serial number and the designation,
     * which may be null.
     */
    constructor(
        serialNumber: String,
        designation: String?,
    ) : this(
        deviceType = "A3Mobile",
        serialNumber = serialNumber,
        designation = designation,
    )
}
