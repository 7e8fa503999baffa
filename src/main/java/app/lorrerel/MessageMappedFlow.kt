/*
 * Turns Data websocket messages into decoded response DTOs and skips any message that fails to
 * decode. Bad input is logged through the client's resolver error sink and then dropped, so one
 * malformed message never ends the flow.
 */
package app.lorrerel

import app.websocket3.WebsocketMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto

internal class MessageMappedFlow(
    private val upstream: DataPayloadFlow,
    private val client: LorreRelClient
) : Flow<LorreRelResponseDto> {
    override suspend fun collect(collector: FlowCollector<LorreRelResponseDto>) {
        upstream.collect { message ->
            val data = message.payload as WebsocketMessage.Payload.Data
            val parser = client.billIdResolver
            val jsonString = data.data
            val deserialized = try {
                Json.decodeFromString(LorreRelResponseDto.serializer(), jsonString)
            } catch (ex: SerializationException) {
                parser.errorSink.log(DeserializeFailureLog(jsonString, ex))
                null
            } catch (ex: Exception) {
                parser.errorSink.log(DeserializeExceptionLog(ex))
                null
            } ?: return@collect
            collector.emit(deserialized)
        }
    }
}
