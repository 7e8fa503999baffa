package documents

import app.document.LastDocumentNumberType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The last numbers and reference of one kind of document, as the device info sends them.
 */
@Serializable
data class LastDocumentNumber(
    @SerialName("Type")
    val type: LastDocumentNumberType,
    @SerialName("LastDocumentNumber")
    val lastDocumentNumber: String? = null,
    @SerialName("LastDocumentNumberSecond")
    val lastDocumentNumberSecond: String? = null,
    @SerialName("LastDocumentReference")
    val lastDocumentReference: String? = null,
)
