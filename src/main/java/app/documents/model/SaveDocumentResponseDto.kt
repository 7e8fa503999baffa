/*
 * Carries a reply's status code and an optional message, read from lowercase keys, unlike the
 * PascalCase keys of the request bodies.
 */
package app.documents.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SaveDocumentResponseDto(
    @SerialName("statusCode") val statusCode: Int,
    @SerialName("message") val message: String?,
)
