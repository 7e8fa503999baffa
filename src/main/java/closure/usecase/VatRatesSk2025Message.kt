/*
 * Produces a fixed warning log event stating that a daily closure is required for VAT rates.
 */
package closure.usecase

import logging.LogEvent

object VatRatesSk2025Message : () -> LogEvent.MessageEvent.WarningMessageEvent {

    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Daily closure is required for VAT rates SK 2025."
        )
}
