/*
 * Each invocation creates a new log event handler tagged with one fixed name.
 */
package sale.marking.overview

import logging.LogEventHandler

internal object MarkingOverviewLoggerProvider : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("MarkingOverviewVmDelegateImpl")
    }
}
