/*
 * Builds a warning event holding the synced fiscal provider activation flag, with its text formed
 * at invocation.
 */
package app.device3

import logging.LogEvent.MessageEvent.WarningMessageEvent

class FiscalProviderActivatedLog(private val syncedValue: Boolean?) : Function0<logging.LogEvent> {
    public override operator fun invoke(): logging.LogEvent {
        var stringBuilder =
            StringBuilder().append("Is fiscal provider activated [synced value]: ")
        // A null flag prints as the word null.
        var result = syncedValue
        return WarningMessageEvent(
            message = stringBuilder.append(result?.toString() ?: "null").toString()
        )
    }
}
