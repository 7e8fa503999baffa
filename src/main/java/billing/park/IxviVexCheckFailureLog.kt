/*
 * Supplies a warning event saying parking failed while checking whether orders need printing.
 */
package billing.park

import logging.LogEvent

internal object IxviVexCheckFailureLog : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        "Parking failed - failed to check order printing necessity"
    )
}
