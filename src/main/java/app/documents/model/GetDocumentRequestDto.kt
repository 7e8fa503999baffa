/*
 * Request body that names a document by device type, serial number and document UId. The secondary
 * constructor fills in a fixed device type string.
 */
package app.documents.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetDocumentRequestDto(
    @SerialName("DeviceType") val deviceType: String,
    @SerialName("SerialNumber") val serialNumber: String,
    @SerialName("DocumentUId") val documentUid: String
)
{
    constructor(serialNumber: String, documentUid: String) : this(deviceType = "A3Mobile", serialNumber, documentUid)
}
