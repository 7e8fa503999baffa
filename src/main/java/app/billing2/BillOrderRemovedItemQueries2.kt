/*
 * Runs read queries against the billOrderRemovedItemViewEntity view, one selecting rows by bill id
 * and one by order id. Each is built as a SQLDelight Query whose mapper turns every result row
 * into T. Both register change listeners on the measureUnitEntity and billOrderRemovedItemEntity
 * tables, so observers are notified when either table changes. Transactions come from
 * TransacterImpl over the shared driver.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class BillOrderRemovedItemQueries2(
    driver: SqlDriver,
    val billOrderRemovedItemEntityAdapter: BillOrderRemovedItemEntity.BillOrderRemovedItemEntityAdapter,
    val measureUnitEntityAdapter: MeasureUnitEntity.Adapter,
) : TransacterImpl(driver) {

    inner class ItemsByBillIdQuery<T : Any> internal constructor(
        val billId: String?,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun toString(): String = "BillOrderRemovedItemView.sq:selectItemsByBillId"
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            // A null billId switches the clause to IS, so bill_id IS NULL matches rows without a
            // bill, where = NULL would match none. Because the SQL text varies this way, no
            // identifier is passed for the driver to cache it under.
            return driver.executeQuery(
                identifier = null,
                sql = """
                |SELECT *
                |FROM billOrderRemovedItemViewEntity
                |WHERE billOrderRemovedItemViewEntity.bill_id ${if (billId == null) "IS" else "="} ?
                """.trimMargin(),
                mapper = mapper,
                parameters = 1,
                binders = {
                    bindString(0, billId)
                },
            )
        }

        override fun addListener(listener: Query.Listener) {
            // Listens on the base tables rather than on the view name, so writes to either table
            // notify the query.
            driver.addListener("measureUnitEntity", "billOrderRemovedItemEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            // Must name the same tables as addListener, or the listener stays registered.
            driver.removeListener("measureUnitEntity", "billOrderRemovedItemEntity", listener = listener)
        }
    }

    inner class ItemsByOrderIdQuery<T : Any> internal constructor(
        val orderId: String?,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun toString(): String = "BillOrderRemovedItemView.sq:selectItemsByOrderId"
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            // Null is handled as in the bill query: a null orderId yields bill_order_id IS NULL.
            return driver.executeQuery(
                identifier = null,
                sql = """
                |SELECT *
                |FROM billOrderRemovedItemViewEntity
                |WHERE billOrderRemovedItemViewEntity.bill_order_id ${if (orderId == null) "IS" else "="} ?
                """.trimMargin(),
                mapper = mapper,
                parameters = 1,
                binders = {
                    bindString(0, orderId)
                },
            )
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("measureUnitEntity", "billOrderRemovedItemEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("measureUnitEntity", "billOrderRemovedItemEntity", listener = listener)
        }
    }
}
