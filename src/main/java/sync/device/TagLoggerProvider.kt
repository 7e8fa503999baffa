package sync.device

import logging.LogEventHandler

/**
 * Builds a handler tagged with the use case name for its log events.
 */
object TagLoggerProvider : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("SynchronizeDeviceUseCase")
    }
}
