/*
 * Builds a warning-level message event recording that deletion was scheduled for the parked bill
 * with [originalUuid].
 */
package billing.park

import logging.LogEvent

class ScheduledDeletionSuccessProvider(
    val originalUuid: String
) : () -> LogEvent {

    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent(
            message = "Scheduled deletion for parked bill with original uuid $originalUuid"
        )
    }
}
