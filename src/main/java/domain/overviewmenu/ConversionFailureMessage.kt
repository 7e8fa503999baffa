/*
 * Builds the error log event for a scanned result that failed EAN conversion.
 */
package domain.overviewmenu

import scan.OneTimeSettings
import logging.LogEvent

internal class ConversionFailureMessage(
    private val exception: Exception,
    private val scanResult: OneTimeSettings
) : () -> LogEvent {

    /**
     * The cast requires scanResult to be a Success; any other OneTimeSettings variant throws here.
     */
    override fun invoke(): LogEvent = LogEvent.ThrowableEvent.ErrorThrowableEvent(
        throwable = exception,
        message = "Failed to convert [${(scanResult as OneTimeSettings.Success).result}] to EAN code."
    )
}
