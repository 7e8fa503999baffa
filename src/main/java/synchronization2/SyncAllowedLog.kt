package synchronization2

import logging.LogEvent.MessageEvent.WarningMessageEvent
import syncapi.SyncTriggerEvent

/**
 * Log if sync item is allowed by service
 */
class SyncAllowedLog(
    private val event:   SyncTriggerEvent,
    private val allowed: Boolean
) : () -> WarningMessageEvent {
    /**
     * The message text is built only when the logger invokes this.
     */
    override fun invoke() = WarningMessageEvent("Is synchronization service allowed: [$event: $allowed].")
}
