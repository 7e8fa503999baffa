/*
 * Runs a request's action, maps the result to a response type, tags it with the request id and
 * sends it to the requesting client through the response sink. performActionAndRespond sends the
 * mapped result and logs a custom line only when one is given. respondWithData sends a Failure
 * response when the action returns null, and it logs every outgoing message. Logging goes through
 * a lazily created LogEventHandler.
 */
package app.lorrerel.handler

import activation.api.ActivationApi
import logging.LogEventHandler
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
    val notifier: Lazy<LogEventHandler> = lazy(HandlerLoggerProvider)

    suspend fun <T> performActionAndRespond(
        requestId: String,
        clientId: String,
        action: suspend () -> T,
        mapper: (T) -> LorreRelResponseTypeDto,
        successLog: ((T) -> String)?,
    ) {
        val result = action()
        // Logs only when a successLog formatter is supplied, for example BillParkedMessageLambda.
        successLog?.let { notifier.value(LazyMessageLogProvider(it, result)) }
        val response =
            mapper(result).toMessage(requestId = requestId)
        responseSink.send(clientId, response)
    }

    suspend fun <T : Any> respondWithData(
        requestId: String,
        clientId: String,
        action: suspend () -> T?,
        mapper: (T) -> LorreRelResponseTypeDto,
        failureResultDetails: String,
    ) {
        val result = action()
        // A null result becomes a Failure response carrying failureResultDetails, so the mapper is
        // never called with null.
        val value = result?.let { mapper(it).toMessage(requestId) } ?: LorreRelResponseDto(
            requestId = requestId,
            result = LorreRelResponseResultDto.Failure(
                errorMessage = failureResultDetails,
            )
        )
        notifier.value(SendingResponseLog(clientId, value))
        responseSink.send(
            clientId = clientId,
            message = value
        )
    }
}
