package closure.usecase

import logging.LogEvent

/**
 * Warning logged with the inputs of the check for an open closure from before the SK 2025 VAT rates.
 */
class LegacyClosureCheckMessage(
    private val isLegacy: Boolean,
    private val vatRatesChange: Boolean,
    private val closureYear: Int?,
    private val currentYear: Int,
) : () -> LogEvent.MessageEvent.WarningMessageEvent {

    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Legacy closure: $isLegacy (VAT rates change: $vatRatesChange, closure year: $closureYear, current year: $currentYear)."
        )
}
