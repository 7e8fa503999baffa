package transport

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto

/**
 * The host's way back to one waiter device: sends a response to the client with [clientId].
 */
interface ResponseSink {
    suspend fun send(clientId: String, message: LorreRelResponseDto)
}
