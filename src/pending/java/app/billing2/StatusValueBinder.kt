package app.billing2

import print.model.ReceiptStatus

class StatusValueBinder(
  private val database: BillQueries,
  private val status: ReceiptStatus,
  private val value: String,
) : Function1<k3.e_2, Unit> {
  /**
   * Status goes to slot 0 as its number widened to Long.
   */
  override fun invoke(execute: k3.e_2) {
    execute.b(0, status.number.toLong())
    execute.g(1, value)
  }
}
