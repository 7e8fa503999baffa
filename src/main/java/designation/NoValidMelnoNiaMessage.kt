/*
 * Singleton producing one fixed error event reporting that no VAT groups are available.
 */
package designation

import logging.LogEvent
import logging.LogEvent.MessageEvent.ErrorMessageEvent

internal object NoValidMelnoNiaMessage : () -> LogEvent {
    override fun invoke(): LogEvent = ErrorMessageEvent("No valid VAT groups found")
}
