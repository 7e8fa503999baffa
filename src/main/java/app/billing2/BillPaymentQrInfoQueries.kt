/*
 * Runs a lookup of the QR info row for one bill payment through a SqlDriver. The lookup is a query
 * object: a caller's mapper turns cursor rows into values, and observers can watch it through
 * listeners on the table name.
 */
package app.billing2

class BillPaymentQrInfoQueries(
  driver: app.cash.sqldelight.db.SqlDriver,
  private val adapter: BillPaymentQrInfoEntity.BillPaymentQrInfoAdapter,
) : app.cash.sqldelight.TransacterImpl(driver) {
  inner class SelectBillPaymentQrInfoQuery<out T : Any>(
    public val bill_payment_id: String,
    mapper: (app.cash.sqldelight.db.SqlCursor) -> T,
  ) : app.cash.sqldelight.Query<T>(mapper) {
    /**
     * LIMIT 1 means at most one row reaches the mapper, even if several rows share the payment id.
     * The number is the statement identifier passed to the driver, and 1 is the parameter count.
     */
    override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> app.cash.sqldelight.db.QueryResult<R>): app.cash.sqldelight.db.QueryResult<R> = this@BillPaymentQrInfoQueries.driver.executeQuery(
        -1537241903,
        """
        |SELECT * FROM billPaymentQrInfoEntity
        |WHERE bill_payment_id = ?
        |LIMIT 1
        """.trimMargin(),
        mapper,
        1
      ) {
      // Bound as a String, while the entity types this field as BillPayment.BillPaymentId.
      bindString(0, bill_payment_id)
    }

    /**
     * Listeners register on the billPaymentQrInfoEntity table name, so any write that notifies
     * that table marks this query for re-running.
     */
    override fun addListener(listener: app.cash.sqldelight.Query.Listener) {
      this@BillPaymentQrInfoQueries.driver.addListener(*arrayOf("billPaymentQrInfoEntity"), listener = listener)
    }

    override fun removeListener(listener: app.cash.sqldelight.Query.Listener) {
      this@BillPaymentQrInfoQueries.driver.removeListener(*arrayOf("billPaymentQrInfoEntity"), listener = listener)
    }

    override fun toString(): String = "BillPaymentQrInfo.sq:selectBillPaymentQrInfo"
  }
}
