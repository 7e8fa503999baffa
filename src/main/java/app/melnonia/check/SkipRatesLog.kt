/*
 * Supplies the warning logged when the check is skipped because the SK 2025 rates setting is off.
 */
package app.melnonia.check

import logging.LogEvent

object SkipRatesLog : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("VAT rates SK 2025 are not enabled, skipping the check.")
}
