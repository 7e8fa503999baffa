/*
 * Supplies the warning that initFormatter logs when currencyFlow is already set.
 */
package app.currency

import logging.LogEvent

object AlreadyInitializedLogSupplier : () -> LogEvent {
  override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
    message = "Formatter is already initialized."
  )
}
