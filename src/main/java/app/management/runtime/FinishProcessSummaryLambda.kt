/*
 * Builds a debug log event on demand, recording how many app operations are being finished and
 * whether a reboot follows, without formatting the message until invoked.
 */
package app.management.runtime

import app.download.model.SimpleRuntimeAppOperation
import logging.LogEvent

class FinishProcessSummaryLambda(
    private val operations: List<SimpleRuntimeAppOperation>,
    private val rebootFinally: Boolean
) : () -> LogEvent {

    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.DebugMessageEvent(
            "finishProcess(appOperationsCount=${operations.size}, rebootFinally=$rebootFinally)"
        )
    }
}
