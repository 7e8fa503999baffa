/*
 * Runs two read queries over card payment info through the shared SqlDriver. One query fetches a
 * single row by payment id, and the other sums tips per closure. Each query registers listeners on
 * the tables it reads, so a change notified on any of those tables makes it run again.
 */
package app.billing2

import app.bill.BillPayment.BillPaymentId

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

class BillPaymentCardInfoQueries(driver: SqlDriver, val cardInfoAdapter: BillPaymentCardInfoEntity.Adapters) :
    TransacterImpl(driver) {
    /**
     * LIMIT 1 yields at most one row, even if several rows share the same bill_payment_id.
     */
    inner class SelectBillPaymentCardInfoQuery<out T : Any>(val billPaymentId: BillPaymentId, mapper: (app.cash.sqldelight.db.SqlCursor) -> T) :
        Query<T>(mapper) {
        /**
         * The numeric identifier lets the driver cache the prepared statement, and the trailing 1
         * is the parameter count.
         */
        override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>): QueryResult<R> = this@BillPaymentCardInfoQueries.driver.executeQuery(
            1308614577,
            """
            |SELECT * FROM billPaymentCardInfoEntity
            |WHERE bill_payment_id = ?
            |LIMIT 1
            """.trimMargin(),
            mapper,
            1,
        ) {
            bindString(0, billPaymentId.value)
        }

        override fun addListener(listener: Query.Listener) {
            this@BillPaymentCardInfoQueries.driver.addListener("billPaymentCardInfoEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            this@BillPaymentCardInfoQueries.driver.removeListener("billPaymentCardInfoEntity", listener = listener)
        }

        override fun toString(): String = "BillPaymentCardInfo.sq:selectBillPaymentCardInfo"
    }

    inner class TipsInfoByClosureIdQuery<out T : Any>(val closureId: Long?, mapper: (app.cash.sqldelight.db.SqlCursor) -> T) :
        Query<T>(mapper) {
        /**
         * The identifier is null because the SQL text changes with closureId ("IS" vs "="), so one
         * cached statement cannot serve both forms. TOTAL gives 0.0 over no rows, so there is
         * always exactly one result row, such as total 0.0 and count 0. Null and zero tips are
         * excluded.
         */
        override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>): QueryResult<R> = this@BillPaymentCardInfoQueries.driver.executeQuery(
            null,
            """
            |SELECT
            |    TOTAL(tip_amount) AS total,
            |    COUNT(bpcie.id) AS count
            |FROM billPaymentCardInfoEntity bpcie
            |JOIN billPaymentEntity ON (bpcie.bill_payment_id = billPaymentEntity.id)
            |JOIN billEntity ON (billEntity.id = billPaymentEntity.bill_id)
            |WHERE
            |    closure_id ${if (closureId == null) "IS" else "="} ? AND
            |    is_accepted = 1 AND
            |    IFNULL(bpcie.tip_amount, 0) != 0
            """.trimMargin(),
            mapper,
            1,
        ) {
            // A null closureId binds NULL, which matches only through "IS ?". "= NULL" never
            // matches any row.
            bindLong(0, closureId)
        }

        /**
         * The query listens on all three joined tables, because a change to payments or bills can
         * alter the sum as well.
         */
        override fun addListener(listener: Query.Listener) {
            this@BillPaymentCardInfoQueries.driver.addListener("billPaymentCardInfoEntity", "billPaymentEntity", "billEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            this@BillPaymentCardInfoQueries.driver.removeListener("billPaymentCardInfoEntity", "billPaymentEntity", "billEntity", listener = listener)
        }

        override fun toString(): String = "BillPaymentCardInfo.sq:tipsInfoByClosureId"
    }
}
