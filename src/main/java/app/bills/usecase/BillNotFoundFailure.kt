/*
 * Lazily builds the error log event reporting that no bill exists for the given id.
 */
package app.bills.usecase

import logging.LogEvent

internal class BillNotFoundFailure(private val billId: String) : () -> LogEvent.MessageEvent.ErrorMessageEvent {

  override fun invoke(): LogEvent.MessageEvent.ErrorMessageEvent {
    return LogEvent.MessageEvent.ErrorMessageEvent("Bill with id [$billId] not found.")
  }
}
