/*
 * Writes and reads removed bill-order items through the SQL driver. insert and updateBillOrderId
 * each run one statement and then notify listeners on the billOrderRemovedItemEntity table key.
 * SelectItemByBillItemIdQuery registers on that same key, so live instances of it are told to run
 * again after either write.
 */
package app.billing2

import app.bill.BillItem
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class BillOrderRemovedItemQueries(
    driver: SqlDriver,
    val billOrderRemovedItemEntityAdapter: BillOrderRemovedItemEntity.BillOrderRemovedItemEntityAdapter,
) : TransacterImpl(driver), QueryStatements {
  override val statementDriver: SqlDriver get() = driver
  /**
   * Forwards the caller's identifier and table-emitting function straight to notifyQueries.
   */
  override fun notifyTables(identifier: Int, tables: ((String) -> Unit) -> Unit) = notifyQueries(identifier, tables)

    public fun insert(billOrderRemovedItemEntity: BillOrderRemovedItemEntity) {
        // A row that conflicts on a unique key is replaced rather than rejected. The numeric
        // identifier lets the driver cache this prepared statement.
        driver.execute(-1644458410,
            """
    |INSERT OR REPLACE INTO billOrderRemovedItemEntity(
    |    id,
    |    bill_item_id,
    |    original_bill_order_id,
    |    bill_order_id,
    |    bill_id,
    |    name,
    |    quantity,
    |    measure_unit_id,
    |    printer_id
    |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 9) {
                // Bindings follow the SQL column list, not the data class order, so bill_order_id
                // goes to index 3 and bill_id to index 4.
                bindString(0, billOrderRemovedItemEntity.id.value)
                bindString(1, billOrderRemovedItemEntity.bill_item_id.value)
                bindString(2, billOrderRemovedItemEntity.original_bill_order_id.value)
                bindString(3, billOrderRemovedItemEntity.bill_order_id?.let { it.value })
                bindString(4, billOrderRemovedItemEntity.bill_id?.let { it.value })
                bindString(5, billOrderRemovedItemEntity.name)
                bindDouble(6, billOrderRemovedItemEntity.quantity)
                // The measure unit value is widened to Long. Absent ids bind NULL.
                bindLong(7, billOrderRemovedItemEntity.measure_unit_id?.let { it.value.toLong() })
                bindLong(8, billOrderRemovedItemEntity.printer_id?.let { it.value })
            }
        notifyQueries(-1644458410) { emit ->
            emit("billOrderRemovedItemEntity")
        }
    }

    /** Moves the given removed items onto the order; the id list sets the number of placeholders, so no identifier. */
    public fun updateBillOrderId(billOrderId: String, ids: List<String>) {
        // With three ids, the statement gets "IN (?, ?, ?)" and four bindings: the order id at 0,
        // then the ids at 1 to 3.
        driver.execute(null, "UPDATE billOrderRemovedItemEntity SET bill_order_id = ? WHERE id IN ${createArguments(ids.size)}", ids.size + 1) {
            bindString(0, billOrderId)
            ids.forEachIndexed { index, id -> bindString(index + 1, id) }
        }
        notifyQueries(-1_644_458_411) { emit -> emit("billOrderRemovedItemEntity") }
    }

    public inner class SelectItemByBillItemIdQuery<out T : Any>(
        public val bill_item_id: BillItem.BillItemId,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Listening on the table key lets each insert or update in this class trigger a rerun.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("billOrderRemovedItemEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("billOrderRemovedItemEntity", listener = listener)
        }

        /**
         * Returns at most one row: the one with the highest rowid for this bill item.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(286046096,
            """
            |SELECT * FROM billOrderRemovedItemEntity
            |WHERE billOrderRemovedItemEntity.bill_item_id = ?
            |ORDER BY billOrderRemovedItemEntity.rowid DESC
            |LIMIT 1
            """.trimMargin(), mapper, 1) {
                bindString(0, bill_item_id.value)
            }

        override fun toString(): String = "BillOrderRemovedItem.sq:selectItemByBillItemId"
    }
}
