/*
 * A function object that builds a log handler tagged with the view model's name, used as the lazy
 * logger initializer.
 */
package closures.interval

import logging.LogEventHandler

object LoggerTagProvider : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("IntervalClosureScreenViewModel")
    }
}
