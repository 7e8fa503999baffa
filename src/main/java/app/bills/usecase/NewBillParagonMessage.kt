/*
 * Builds a warning log event naming a bill id and the paragon timestamp, formatted as a full date
 * and time.
 */
package app.bills.usecase

import app.flow.TimeUtils.formatFullDateTime
import kotlinx.datetime.Instant
import logging.LogEvent

class NewBillParagonMessage(
    private val billId: String,
    private val paragonData: Instant,
) : () -> LogEvent.MessageEvent.WarningMessageEvent {
    /**
     * Each call builds a new event.
     */
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent {
        return LogEvent.MessageEvent.WarningMessageEvent(
            "Creating a new bill with paragon data: $billId, ${paragonData.formatFullDateTime()}"
        )
    }
}
