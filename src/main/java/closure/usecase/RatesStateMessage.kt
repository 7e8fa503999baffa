/*
 * Builds a warning log event that lists the two SK 2025 VAT-rate flags and the closure and current
 * years. For example, it gives "isRequiredForRatesSk2025=true, [vatRatesSk2025Enabled: false,
 * closureOpenedYear: null, currentYear: 2025]". A null closureOpenedYear is written as the text
 * null.
 */
package closure.usecase

import logging.LogEvent

class RatesStateMessage(
    private val isRequiredForRatesSk2025: Boolean,
    private val vatRatesSk2025Enabled: Boolean,
    private val closureOpenedYear: Int?,
    private val currentYear: Int
) : () -> LogEvent.MessageEvent.WarningMessageEvent {

    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent {
        return LogEvent.MessageEvent.WarningMessageEvent(
            message = buildString {
                append("isRequiredForRatesSk2025=").append(isRequiredForRatesSk2025)
                append(", [vatRatesSk2025Enabled: ").append(vatRatesSk2025Enabled)
                append(", closureOpenedYear: ").append(closureOpenedYear)
                append(", currentYear: ").append(currentYear)
                append("]")
            }
        )
    }
}
