/*
 * Lazily builds an error log event naming a missing operation id, formatting the message only when
 * invoke runs.
 */
package app.appmanagement.data

import app.download.model.Operation
import kotlin.jvm.internal.Lambda
import logging.LogEvent

class OperationNotFoundLogLambda(
    private val operationId: Operation.Id,
) : Lambda<LogEvent>(0), () -> LogEvent {

    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.ErrorMessageEvent("Operation with id: $operationId not found.")
}
