/*
 * Wraps a SaveDocumentDto with the device's type and serial number and a pairing id, all written
 * under PascalCase keys in one request body.
 */
package app.documents.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SaveDocumentRequestDto(
    /** Predefined value: SamplePos */
    @SerialName("DeviceType") val deviceType: String,
    @SerialName("SerialNumber") val serialNumber: String,
    @SerialName("PairingId") val pairingId: String,
    @SerialName("SaveDocument") val saveDocument: SaveDocumentDto,
) {
    /**
     * Sets deviceType to "SamplePos"; the primary constructor takes any value.
     */
    constructor(
        serialNumber: String,
        pairingId: String,
        saveDocument: SaveDocumentDto,
    ) : this(deviceType = "SamplePos", serialNumber = serialNumber, pairingId = pairingId, saveDocument = saveDocument)
}
