/*
 * Lazily builds a debug log event about an operation's new status. The id is read from the shared
 * Ref at invoke time, so it shows the latest value assigned, not the one held at construction.
 */
package app.appmanagement.data

import app.download.model.Operation
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import logging.LogEvent

class OperationUpdatedLogLambda(
    private val operationId: Ref.ObjectRef<Operation.Id>,
    private val newStatus: Operation.AppOperationStatus,
) : Lambda<LogEvent>(0), () -> LogEvent {

    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.DebugMessageEvent("Operation with id: ${operationId.element} updated to status: $newStatus.")
}
