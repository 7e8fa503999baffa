/*
 * Forwards each Ktor client log line to the app logger tagged "Ktor", always as a warning event,
 * passing the handler a factory that builds that event.
 */
package app.net

import io.ktor.client.plugins.logging.Logger as KtorLoggerApi
import logging.LogEvent
import logging.LogEventHandler as Logger

class KtorLogger : KtorLoggerApi {

    val logger = Logger("Ktor")

    override fun log(message: String) {
        logger.log(KtorLogMessage(message))
    }

    class KtorLogMessage(
        val message: String
    ) : () -> LogEvent.MessageEvent.WarningMessageEvent {

        override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent {
            return LogEvent.MessageEvent.WarningMessageEvent(message)
        }
    }
}
