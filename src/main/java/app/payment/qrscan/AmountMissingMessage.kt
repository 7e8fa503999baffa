/*
 * Builds, when invoked, a warning event for a scan that lacked an amount, quoting the raw input.
 */
package app.payment.qrscan

import logging.LogEvent

internal class AmountMissingMessage(private val input: String) : () -> LogEvent {
    override fun invoke() =
        LogEvent.ThrowableEvent.WarningThrowableEvent("Scan failed - amount missing for input : $input", null)
}
