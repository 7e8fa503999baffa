/*
 * Two debug log messages, each a function object that builds its LogEvent text only when it is
 * called.
 */
package appmanagement.usecase

import app.operation2.PreActivationAppOperation
import logging.LogEvent

/**
 * The log messages of PreActivationOperationsUseCase; each text is built only when invoked.
 */
internal object NoPreActivationOperationsMessage : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.DebugMessageEvent("No pre-activation app operations.")
}

/**
 * Keeps the list itself, so the size is read when the message is invoked, not when it is created.
 */
internal class PreActivationOperationsSizeMessage(
    private val operations: List<PreActivationAppOperation>,
) : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.DebugMessageEvent("Valid pre-activation app operations: ${operations.size}")
}
