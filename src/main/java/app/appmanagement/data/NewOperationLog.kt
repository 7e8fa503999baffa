/*
 * Builds a debug event for a new operation inside a group; the group id is fixed at construction,
 * while the operation id is read from the shared reference when invoked.
 */
package app.appmanagement.data

import app.download.model.Operation
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import logging.LogEvent

class NewOperationLog(
    private val groupId: Operation.GroupId,
    private val operation: Ref.ObjectRef<Operation.Id>
) : Lambda<LogEvent>(0), Function0<LogEvent> {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.DebugMessageEvent("New operation in group(id=$groupId) with id: ${operation.element} created.")
    }
}
