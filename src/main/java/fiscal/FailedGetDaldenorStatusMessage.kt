/*
 * Builds the error event logged when the daldeNor state request fails.
 */
package fiscal

import logging.LogEvent.MessageEvent.ErrorMessageEvent
import logging.LogEvent

object FailedGetDaldenorStatusMessage : () -> LogEvent {
    override fun invoke() = ErrorMessageEvent("Failed to get daldeNor status.")
}
