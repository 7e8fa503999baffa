/*
 * Creates a log event handler tagged with the view model's name.
 */
package distribution.overview

import logging.LogEventHandler

internal object LoggerTagSupplier : () -> LogEventHandler {

    override fun invoke(): LogEventHandler = LogEventHandler(
        "DistributionScreenViewModel"
    )
}
