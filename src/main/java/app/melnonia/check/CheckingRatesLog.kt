/*
 * Supplies the warning log event emitted when the interpreter VAT group comparison starts.
 */
package app.melnonia.check

import logging.LogEvent

object CheckingRatesLog : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("Checking if the interpreter VAT groups are different...")
}
