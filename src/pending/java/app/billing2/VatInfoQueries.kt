/*
 * Reads billProcessedVatInfoEntity rows for one bill through the inherited driver. The inner query
 * class binds the bill id, runs a fixed statement under a constant identifier so the driver can
 * reuse it, and registers listeners under that one table name, so writes that notify
 * billProcessedVatInfoEntity mark its results changed.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.ids.Ids

internal class VatInfoQueries(
    driver: SqlDriver,
    val billProcessedVatInfoEntityAdapter: BillProcessedVatInfoEntity.Adapter,
): TransacterImpl(driver = driver) {

    /**
     * Rows come back in no guaranteed order, since the SQL has no ORDER BY.
     */
    internal inner class SelectVatInfoForBillQuery<out T : Any>(
        public val billId: String,
        mapper: (SqlCursor) -> T,
    ): Query<T>(mapper = mapper) {
        public override fun addListener(listener: Query.Listener) {
            driver.addListener("billProcessedVatInfoEntity", listener = listener)
        }

        public override fun removeListener(listener: Query.Listener) {
            driver.removeListener("billProcessedVatInfoEntity", listener = listener)
        }

        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>):
                QueryResult<R> = driver.executeQuery(
            identifier = -1090166578,
            sql =
                    """SELECT * FROM billProcessedVatInfoEntity
WHERE bill_id = ?""",
            mapper = mapper,
            parameters = 1
        ) {
            // The string bound is taken from an Ids.BillId built around billId.
            bindString(0, Ids.BillId(value = billId).value)
        }

        public override fun toString(): String = "BillProcessedVatInfo.sq:selectVatInfoForBill"
    }
}
