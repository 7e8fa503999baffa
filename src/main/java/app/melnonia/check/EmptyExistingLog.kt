/*
 * Supplies the warning logged when no stored VAT groups exist to compare.
 */
package app.melnonia.check

import logging.LogEvent

object EmptyExistingLog : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("Existing VAT groups are empty, skipping the check.")
}
