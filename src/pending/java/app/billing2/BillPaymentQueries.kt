package app.billing2

import app.db.core.Query
import app.db.core.TransacterBase
import app.db.driver.SqlDriver
import app.db.driver.QueryResult
import app.db.driver.SqlCursor

class BillPaymentQueries(
  driver: SqlDriver,
  private val billPaymentEntityAdapter: BillPaymentAdapters.BillPaymentEntityAdapter,
  private val billEntityAdapter: BillEntityAdapter,
  private val paymentTypeEntityAdapter: TaxAdapters.TaxAdapter,
) : TransacterBase(driver) {
  inner class SelectBillPaymentsQuery<out T : Any>(
    public val id: BillId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The query listens on both tables because its result joins payments with their payment type,
     * so a change to either must refresh it.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("billPaymentEntity", "paymentTypeEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("billPaymentEntity", "paymentTypeEntity", listener = listener)
    }

    /**
     * The inner join returns only payments whose payment_type_id has a matching paymentTypeEntity
     * row.
     */
    override fun <R : Any> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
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
          // The bill id is bound in its encoded string form.
          bindString(0, billPaymentEntityAdapter.bill_idAdapter.encode(id))
    }

    override fun toString(): String = "BillPayment.sq:selectBillPayments"
  }
}
