/*
 * Lazy initializer for UpdateBillVatGroupUseCase's logger, making a handler tagged with that class
 * name.
 */
package app.bills.vat

import logging.LogEventHandler

object UpdateBillVatGroupLogger : () -> LogEventHandler {
  override fun invoke(): LogEventHandler {
    return LogEventHandler("UpdateBillVatGroupUseCase")
  }
}
