/*
 * Runs read queries on the billItemViewEntity view through the SqlDriver inherited from
 * TransacterImpl, and keeps the five entity adapters handed in by the caller. Each inner query
 * class supplies its SQL and bound parameter in execute, and registers listeners under seven table
 * names, so a write that notifies any of those tables signals its listeners that the results
 * changed. The query classes are inner so they can reach the outer driver.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class BillItemQueries3(
    driver: SqlDriver,
    val billItemEntityAdapter: BillItemEntity.Adapter,
    val measureUnitEntityAdapter: MeasureUnitEntity.Adapter,
    val articleTypeEntityAdapter: ArticleTypeEntity.Adapter,
    val articleEntityAdapter: ArticleEntity.ArticleEntityAdapter,
    val billOrderEntityAdapter: BillOrderEntity.Adapter,
): TransacterImpl(driver = driver) {

    /**
     * Lists view rows for one bill order id; a null id selects rows whose bill_order_id is NULL
     * instead of matching nothing.
     */
    internal inner class SelectBillItemsForOrderQuery<out T : Any>(
        public val billOrderId: String?,
        mapper: (SqlCursor) -> T,
    ): Query<T>(mapper = mapper) {
        public override fun addListener(listener: Query.Listener) {
            driver.addListener(
                "billItemEntity", "measureUnitEntity", "articleTypeEntity", "articleEntity", "billEntity",
                    "billOrderEntity", "billItemNoteEntity", listener = listener
            )
        }

        public override fun removeListener(listener: Query.Listener) {
            driver.removeListener(
                "billItemEntity", "measureUnitEntity", "articleTypeEntity", "articleEntity", "billEntity",
                    "billOrderEntity", "billItemNoteEntity", listener = listener
            )
        }

        /**
         * The identifier is null because the SQL text changes with billOrderId (IS versus =), so
         * one prepared-statement id cannot stand for both forms and the driver does not cache by
         * id.
         */
        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>):
                QueryResult<R> = driver.executeQuery(
            identifier = null,
            sql =
                    """
    |SELECT * FROM billItemViewEntity
    |WHERE billItemViewEntity.bill_order_id ${if (billOrderId == null) "IS" else "="} ?
    """.trimMargin(),
            mapper = mapper,
            parameters = 1
        ) {
            // Index 0 is the only placeholder; a null bound here meets IS and gives IS NULL, since
            // = NULL is never true in SQL.
            bindString(0, billOrderId)
        }

        public override fun toString(): String =
            "BillItemView.sq:selectBillItemsForOrder"
    }

    internal inner class SelectBillItemsQuery<out T : Any>(
        public val billId: String,
        mapper: (SqlCursor) -> T,
    ): Query<T>(mapper = mapper) {
        /**
         * Uses the same seven tables as the order query, so both are notified by the same writes.
         */
        public override fun addListener(listener: Query.Listener) {
            driver.addListener(
                "billItemEntity", "measureUnitEntity", "articleTypeEntity", "articleEntity", "billEntity",
                    "billOrderEntity", "billItemNoteEntity", listener = listener
            )
        }

        public override fun removeListener(listener: Query.Listener) {
            driver.removeListener(
                "billItemEntity", "measureUnitEntity", "articleTypeEntity", "articleEntity", "billEntity",
                    "billOrderEntity", "billItemNoteEntity", listener = listener
            )
        }

        /**
         * The SQL text never changes here, so a constant identifier lets the driver reuse its
         * prepared statement; rows come back in ascending created_at_utc order.
         */
        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>):
                QueryResult<R> = driver.executeQuery(
            identifier = -1955112811,
            sql =
                    """SELECT * FROM billItemViewEntity
WHERE billItemViewEntity.bill_id = ?
ORDER BY billItemViewEntity.created_at_utc""",
            mapper = mapper,
            parameters = 1
        ) {
            bindString(0, billId)
        }

        public override fun toString(): String = "BillItemView.sq:selectBillItems"
    }
}
