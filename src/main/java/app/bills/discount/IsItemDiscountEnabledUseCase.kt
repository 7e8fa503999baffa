/*
 * Holds a settings store and a lazily built internal logger; ItemDiscountAndPriceChangeInvoker
 * writes its warnings through that logger.
 */
package app.bills.discount

import app.settings4.SettingsStore
import logging.LogEvent
import logging.LogEventHandler

class IsItemDiscountEnabledUseCase(
    private val repository: SettingsStore,
) {
   internal val tag: Lazy<(() -> LogEvent) -> Unit> = lazy { LogEventHandler("IsItemDiscountEnabledUseCase") }
}
