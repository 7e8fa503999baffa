package app.lorrerel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import mobile.waiter.LorreRelSingleRequest
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto

// Sends the message and waits for the first response that carries the request's id.
internal class SendResponseAwaiter(
    private val client: LorreRelClient,
    private val message: String,
    private val request: LorreRelSingleRequest
) : suspend (CoroutineScope) -> LorreRelResponseDto {
    override suspend fun invoke(scope: CoroutineScope): LorreRelResponseDto {
        // A failed send throws here, so no wait starts.
        client.session.sendMessage(message).getOrThrow()
        // Listening begins after send returns. first() cancels collection on the first match.
        return ResponseFilterFlow(client.stateFlow, request).first()
    }
}
