/*
 * Supplies the warning initFormatter logs on every call, before its already-initialized check.
 */
package app.currency

import logging.LogEvent

object InitLogSupplier : () -> LogEvent {
  override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
    message = "Initializing MonetaryFormatter..."
  )
}
