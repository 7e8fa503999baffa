/*
 * Produces the fixed warning that starts each unfinished bill check.
 */
package bills.payment

import logging.LogEvent

/** Emits start-of-cycle message. */
object LogCheckingBills {
    fun createMessage(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Checking unfinished bills...",
        )
}
