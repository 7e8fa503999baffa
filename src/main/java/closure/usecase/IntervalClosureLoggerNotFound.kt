/*
 * Creates a new LogEventHandler tagged GetIntervalClosureDataUseCase on each call.
 */
package closure.usecase

import logging.LogEventHandler

data object IntervalClosureLoggerNotFound : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler("GetIntervalClosureDataUseCase")
}
