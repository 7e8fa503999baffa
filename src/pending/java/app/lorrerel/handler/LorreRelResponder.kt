package app.lorrerel.handler

import activation.api.ActivationApi
import app.bills.LorreRelHostRepository
import app.lorrerel.toMessage
import transport.ResponseSink
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseResultDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

class LorreRelResponder(
    internal val messageSender: LorreRelHostRepository,
    internal val responseSink: ResponseSink,
    internal val sessionRepository: ActivationApi,
) {
    val notifier: Lazy<LogProvider> = lazy(handlerLoggerProvider)

    /**
     * If request throws, nothing is logged or sent. transform also receives a null result.
     */
    suspend fun processRequest(
        requestId: String,
        clientId: String,
        request: suspend () -> Any?,
        transform: (Any?) -> LorreRelResponseTypeDto,
        successMessageProvider: ((Any?) -> String)?,
    ) {
        val result = request()
        // The log text is produced from the same result as the response, and only when the
        // notifier evaluates it.
        notifier.value(LazyMessageLogProvider(successMessageProvider, result))
        val response =
            transform(result).toMessage(requestId = requestId)
        responseSink.send(clientId, response)
    }

    suspend fun respondWithFallback(
        requestId: String,
        clientId: String,
        request: suspend () -> Any?,
        transform: (Any?) -> LorreRelResponseTypeDto,
        errorMessage: String,
    ) {
        val result = request()
        // A null result gets a Failure response with errorMessage, so transform is never called
        // with null here.
        val value = result?.let { transform(it).toMessage(requestId) } ?: LorreRelResponseDto(
            requestId = requestId,
            result = LorreRelResponseResultDto.Failure(
                errorMessage = errorMessage,
            )
        )
        notifier.value(SendingResponseLog(clientId, value))
        responseSink.send(
            clientId = clientId,
            message = value
        )
    }
}
