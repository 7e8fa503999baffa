/*
 * Supplies the warning logged when the interpreter returns no VAT groups, which ends the check.
 */
package app.melnonia.check

import logging.LogEvent

object EmptyInterpreterLog : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("Interpreter VAT groups are empty, skipping the check.")
}
