package app.lorrerel

import app.flow.CoreUtils
import app.websocket.WebSocketManager
import app.websocket3.WebsocketMessage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import mobile.waiter.LorreRelSingleRequest
import mobile.waiter.LorreRelSubscriptionRequest
import mobile.waiter.SingleRequest
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto

class LorreRelClient(
    internal val session: WebSocketManager,
    internal val billIdResolver: LorreRelDtoSerializerImpl,
    dispatcher: CoroutineDispatcher,
) {

    private val logger by lazy(ClientLogTag)

    // Incoming messages shared between all subscribers, collected from the start; the last one is replayed.
    internal val stateFlow = DataPayloadFlow(session.messageFlow)
        .mapNotNull { billIdResolver.deserialize(it) }
        .shareIn(
            CoroutineScope(dispatcher),
            SharingStarted.Eagerly,
            1
        )

    suspend fun sendOrderRequest(request: LorreRelSingleRequest): LorreRelResponseDto? {
        // If serialization fails, null is returned before anything is sent or logged.
        val payload = billIdResolver.serialize(request) ?: return null

        logger(RequestLogMessage(payload))

        // Null means either three seconds passed or the request itself gave null. Both cases are
        // logged as a timeout.
        val response = withTimeoutOrNull(RequestTimeouts.TIMEOUT) {
            // Waits for the first response that carries the request's id.
            val reply = async(start = CoroutineStart.UNDISPATCHED) {
                stateFlow.first { response -> response.requestId == request.id }
            }
            session.sendMessage(payload).getOrThrow()
            reply.await()
        }

        if (response == null) {
            logger(TimeoutLogMessage(request))
            return null
        }

        logger(ResponseLogMessage(response))

        return response
    }

    /**
     * Sends the subscription before returning the shared stream filtered to this request. The replay
     * delivers a first response that came before collection starts.
     */
    suspend fun observeOrderStatus(request: LorreRelSubscriptionRequest): Flow<LorreRelResponseDto> {
        val payload = billIdResolver.serialize(request) ?: return emptyFlow()

        // A failed send returns an empty flow, which looks the same as receiving no responses.
        return session.sendMessage(payload).fold(
            onSuccess = { stateFlow.filter { response -> response.requestId == request.id } },
            onFailure = { emptyFlow() }
        )
    }

    /**
     * Gives a subscription back once its collection ends ([request] is its Unsubscribe request): the host
     * keeps one subscription of a kind per device and refuses another. It answers nothing, so this only sends.
     */
    suspend fun endSubscription(request: SingleRequest) = withContext(NonCancellable) {
        billIdResolver.serialize(LorreRelSingleRequest(CoreUtils.randomUuid(), request))?.let { session.sendMessage(it) }
    }

}

/**
 * Decodes a Data message into a response. Text that cannot be decoded is logged and gives null, so
 * one bad frame does not end the stream.
 */
private fun LorreRelDtoSerializerImpl.deserialize(message: WebsocketMessage): LorreRelResponseDto? {
    val json = (message.payload as WebsocketMessage.Payload.Data).data
    return try {
        Json.decodeFromString(LorreRelResponseDto.serializer(), json)
    } catch (e: SerializationException) {
        errorSink(DeserializeFailureLog(json, e))
        null
    } catch (e: Exception) {
        errorSink(DeserializeExceptionLog(e))
        null
    }
}
