/*
 * Builds a listenable query for a bill's processed VAT rows and lets outside code notify its
 * listeners. selectProcessedVatInfo binds the bill id each time it runs and maps rows with
 * BillAmountMapper. Listeners register on billProcessedVatInfoEntity, so any notification that
 * emits that table name reruns them.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/** The queries of billProcessedVatInfoEntity: a bill's processed VAT totals per VAT group. */
class BillProcessedVatInfoQueries(driver: SqlDriver) : TransacterImpl(driver), QueryStatements {
    override val statementDriver: SqlDriver get() = driver
    /**
     * Forwards to TransacterImpl's notifyQueries, so code outside this class can announce a write
     * to the table.
     */
    override fun notifyTables(identifier: Int, tables: ((String) -> Unit) -> Unit) = notifyQueries(identifier, tables)

    fun selectProcessedVatInfo(billId: String): Query<BillProcessedVatInfoEntity> =
        object : Query<BillProcessedVatInfoEntity>(BillAmountMapper(this)) {
            override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(
                    1_720_311_801, "SELECT * FROM billProcessedVatInfoEntity WHERE bill_id = ?", mapper, 1,
                ) {
                    // Index 0 fills the single ? in the SQL, which matches the parameter count of
                    // 1 passed above.
                    bindString(0, billId)
                }

            override fun addListener(listener: Query.Listener) {
                driver.addListener("billProcessedVatInfoEntity", listener = listener)
            }

            override fun removeListener(listener: Query.Listener) {
                driver.removeListener("billProcessedVatInfoEntity", listener = listener)
            }

            // The label identifies the query when it is printed or logged.
            override fun toString(): String = "BillProcessedVatInfo.sq:selectProcessedVatInfo"
        }
}
