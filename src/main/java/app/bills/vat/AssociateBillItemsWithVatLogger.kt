/*
 * Serves as a lazy initializer, as in BillVatContext, making a handler tagged
 * AssociateBillItemsWithVatUseCase.
 */
package app.bills.vat

import logging.LogEventHandler

object AssociateBillItemsWithVatLogger : () -> LogEventHandler {
  override fun invoke(): LogEventHandler {
    return LogEventHandler("AssociateBillItemsWithVatUseCase")
  }
}
