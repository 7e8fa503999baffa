package app.payment

import logging.LogEventHandler

object LoggerTagProvider : () -> LogEventHandler {

    // creates the logger tagged with the provider's name
    override fun invoke(): LogEventHandler {
        // Passed to lazy, so the handler is created on the first log call.
        return LogEventHandler("ReferenceCodeProviderImpl")
    }
}
