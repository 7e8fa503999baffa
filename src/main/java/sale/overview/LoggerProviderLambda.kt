/*
 * Supplies a new log event handler tagged OverviewScreenViewModel on each call.
 */
package sale.overview

import logging.LogEventHandler

internal object LoggerProviderLambda : () -> LogEventHandler {
    override fun invoke() = LogEventHandler("OverviewScreenViewModel")

}
