/*
 * Closed set of payload kinds carried inside WebsocketMessageDto; during polymorphic serialization
 * each variant's SerialName, such as AuthRequest or Data, is written as the discriminator that
 * selects the variant when decoding.
 */
package app.websocket4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("WebsocketPayloadDto")
sealed interface WebsocketPayload {
    @Serializable
    @SerialName("AuthRequest")
    data object AuthRequest : WebsocketPayload

    @Serializable
    @SerialName("Data")
    data class Data(val data: String) : WebsocketPayload {
        companion object
    }

    /**
     * The request carries no fields, while its matching response carries a string.
     */
    @Serializable
    @SerialName("GetFingerprintRequest")
    data object GetFingerprintRequest : WebsocketPayload

    @Serializable
    @SerialName("GetFingerprintResponse")
    data class GetFingerprintResponse(val data: String) : WebsocketPayload {
        companion object
    }

    companion object
}
