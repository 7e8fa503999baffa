package app.lorrerel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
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
        // Listening begins before the send. first() cancels collection on the first match.
        val response = scope.async(start = CoroutineStart.UNDISPATCHED) {
            ResponseFilterFlow(client.stateFlow, request).first()
        }
        // A failed send throws here and stops the wait.
        client.session.sendMessage(message).onFailure { response.cancel() }.getOrThrow()
        return response.await()
    }
}
