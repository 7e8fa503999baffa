package app.lorrerel

import app.websocket3.WebsocketMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto

internal class MessageMappedFlow(
    private val upstream: DataPayloadFlow,
    private val client: LorreRelClientRepositoryImpl
) : Flow<LorreRelResponseDto> {
    override suspend fun collect(collector: FlowCollector<LorreRelResponseDto>) {
        upstream.collect { message ->
            val data = message.payload as WebsocketMessage.Payload.Data
            val parser = client.responseParser
            val jsonString = data.data
            // Text that cannot be decoded is logged and skipped, so one bad frame does not end the
            // flow. Serialization failures also log the raw text.
            val deserialized = try {
                Json.decodeFromString(LorreRelResponseDto.serializer(), jsonString)
            } catch (ex: SerializationException) {
                parser.logger.log(DeserializationFailureLogMessage(jsonString, ex))
                null
            } catch (ex: Exception) {
                parser.logger.log(DeserializationErrorLogMessage(ex))
                null
            } ?: return@collect
            collector.emit(deserialized)
        }
    }
}
