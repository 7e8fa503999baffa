/*
 * Builds a warning log event announcing a bill orders subscriber with its id.
 */
package app.lorrerel.handler

import logging.LogEvent

internal class BillOrdersSubscribedLog(
    private val id: String,
) : Function0<LogEvent> {

    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Bill orders subscriber added (id:$id).")
    }
}
