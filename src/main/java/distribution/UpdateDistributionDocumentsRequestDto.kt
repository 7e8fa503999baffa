/*
 * Request body pairing a device serial number with a list of documents, each giving a UId, a
 * status and an optional message.
 */
package distribution

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateDistributionDocumentsRequestDto(
    @SerialName("DeviceType")
    val deviceType: String,
    @SerialName("SerialNumber")
    val serialNumber: String,
    @SerialName("Documents")
    val documents: List<DocumentToUpdate>,
) {
    /**
     * Fills deviceType with the same fixed constant as the get request, so callers pass only the
     * serial number and documents.
     */
    constructor(
        serialNumber: String,
        documents: ArrayList<DocumentToUpdate>,
    ) : this(
        deviceType = "A3Mobile",
        serialNumber = serialNumber,
        documents = documents,
    )

    /**
     * Message defaults to null when not given.
     */
    @Serializable
    data class DocumentToUpdate(
        @SerialName("UId")
        val uId: String,
        @SerialName("Status")
        val status: DistributionDocumentStatus,
        @SerialName("Message")
        val message: String? = null,
    )
}
