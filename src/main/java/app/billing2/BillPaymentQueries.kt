/*
 * Reads and writes bill payment rows through a SQLDelight driver. SelectBillPaymentsQuery joins
 * each payment of a bill with its payment type and listens on both tables, so its observers hear
 * about changes to either one. Insert writes one row and then notifies listeners of
 * billPaymentEntity, which reaches that query.
 */
package app.billing2

import app.bill.Bill.BillId

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

class BillPaymentQueries(
  driver: SqlDriver,
  private val billPaymentEntityAdapter: BillPaymentAdapters.BillPaymentEntityAdapter,
  private val billEntityAdapter: BillEntity.Adapter,
  private val paymentTypeEntityAdapter: PaymentTypeEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Keyed on one bill id; the mapper turns each joined row into a T.
   */
  inner class SelectBillPaymentsQuery<out T : Any>(
    public val id: BillId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("billPaymentEntity", "paymentTypeEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billPaymentEntity", "paymentTypeEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 638814882,
      sql =
          """
      |SELECT billPaymentEntity.*, paymentTypeEntity.id, paymentTypeEntity.name, paymentTypeEntity.cash_return_allowed, paymentTypeEntity.non_taxable, paymentTypeEntity.combined_payments, paymentTypeEntity.document_type
      |FROM billPaymentEntity
      |JOIN paymentTypeEntity ON billPaymentEntity.payment_type_id = paymentTypeEntity.id
      |WHERE bill_id = ?
      """.trimMargin(),
      mapper = mapper,
      parameters = 1,
    ) {
          // The only placeholder, in the WHERE clause, takes the bill id encoded to a string by
          // the payment adapter.
          bindString(0, billPaymentEntityAdapter.bill_idAdapter.encode(id))
    }

    override fun toString(): String = "BillPayment.sq:selectBillPayments"
  }

  fun insert(payment: BillPaymentEntity) {
    driver.execute(INSERT, """
        |INSERT INTO billPaymentEntity(id, bill_id, payment_type_id, pc_value, quantity, uuid)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
      bindString(0, payment.id)
      bindString(1, payment.billId)
      bindLong(2, payment.paymentTypeId)
      bindDouble(3, payment.pcValue)
      // Quantity is widened to Long because integer values bind through bindLong.
      bindLong(4, payment.quantity.toLong())
      bindString(5, payment.uuid)
    }
    // Runs only after the row is written, so listeners of the select query re-run and see the new
    // row.
    notifyQueries(INSERT) { emit -> emit("billPaymentEntity") }
  }

  private companion object {
    /**
     * Identifier shared by the insert statement and its notification, under which the driver can
     * cache the prepared statement.
     */
    const val INSERT = 1_720_310_701
  }
}
