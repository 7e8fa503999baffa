/*
 * Supplies a log handler tagged with a fixed source name, building a new one on each call.
 */
package app.melnonia.check

import logging.LogEventHandler

object CheckInterpreterVatsLogger : () -> LogEventHandler {
    override fun invoke() = LogEventHandler("CheckInterpreterVatsUseCase")
}
