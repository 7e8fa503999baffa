/*
 * Builds, when invoked, a warning event for a failed scan, quoting the raw input.
 */
package app.payment.qrscan

import logging.LogEvent

internal class ScanFailedMessage(private val input: String) : () -> LogEvent {
    override fun invoke() =
        LogEvent.ThrowableEvent.WarningThrowableEvent("Scan failed for input: $input", null)
}
