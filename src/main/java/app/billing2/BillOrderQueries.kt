/*
 * Wraps SQL for the billOrderEntity table: one insert and two observable selects, all run through
 * the same driver. The insert writes every column, turning status into its number and failed
 * printers into text, then announces a change to billOrderEntity through BillOrderTableNotifier.
 * Both select queries register their listeners on that same table name, so a finished insert makes
 * live by-status and by-id queries re-execute. The entity adapters are exposed as public fields
 * for callers.
 */
package app.billing2

import adapter.FailedPrinterTransform
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import print.model.PrintJobStatus

public class BillOrderQueries(
  driver: SqlDriver,
  public val billOrderEntityAdapter: BillOrderEntity.Adapter,
  public val billItemEntityAdapter: BillItemEntity.Adapter,
) : TransacterImpl(driver), QueryStatements {
  override val statementDriver: SqlDriver get() = driver
  /**
   * Forwards table notifications to the transacter's own notifyQueries, so the QueryStatements
   * side reaches the same listeners as this class.
   */
  override fun notifyTables(identifier: Int, tables: ((String) -> Unit) -> Unit) = notifyQueries(identifier, tables)

  public fun insertBillOrder(billOrderEntity: BillOrderEntity) {
    // INSERT OR REPLACE means a new row that clashes with an existing one on a uniqueness
    // constraint replaces it instead of failing.
    driver.execute(-830_196_663, """
        |INSERT OR REPLACE INTO billOrderEntity(
        |    id,
        |    shop_scoped_order_number,
        |    bill_scoped_order_number,
        |    created_at,
        |    print_status,
        |    failed_printers
        |) VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
      bindString(0, billOrderEntity.id.value)
      bindLong(1, billOrderEntity.shop_scoped_order_number?.toLong())
      bindLong(2, billOrderEntity.bill_scoped_order_number.toLong())
      bindString(3, billOrderEntity.created_at.toString())
      bindLong(4, billOrderEntity.print_status.number.toLong())
      // Failed printers become one comma-joined string, each element formatted by
      // FailedPrinterTransform; a null list stays a null column, and a null shop-scoped number
      // binds as NULL too.
      bindString(5, billOrderEntity.failed_printers?.joinToString(",", transform = FailedPrinterTransform))
    }
    // Runs after the write, so listeners re-query only once the new row is in place.
    notifyQueries(-830_196_663, BillOrderTableNotifier)
  }

  public inner class SelectBillOrdersByStatusQuery<out T : Any>(
    public val print_status: List<PrintJobStatus>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val print_statusIndexes = createArguments(count = print_status.size)
      // The identifier is null because the SQL text changes with the list size, e.g. two statuses
      // give an IN list of two placeholders and three give three, so no single fixed statement
      // fits every call.
      return driver.executeQuery(null, """
          |SELECT * FROM billOrderEntity
          |WHERE print_status IN $print_statusIndexes
          |ORDER BY created_at DESC
          """.trimMargin(), mapper, print_status.size) {
        print_status.forEachIndexed { index, print_status ->
          bindLong(index, print_status.number.toLong())
        }
      }
    }

    public override fun addListener(listener: Query.Listener) {
      driver.addListener("billOrderEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billOrderEntity", listener = listener)
    }

    public override fun toString(): String = "BillOrder.sq:selectBillOrdersByStatus"
  }

  public inner class SelectBillOrderQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_205_647_823, """
    |SELECT * FROM billOrderEntity
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    public override fun addListener(listener: Query.Listener) {
      driver.addListener("billOrderEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billOrderEntity", listener = listener)
    }

    public override fun toString(): String = "BillOrder.sq:selectBillOrder"
  }

  public object BillOrderTableNotifier : ((String) -> Unit) -> Unit {
    public override fun invoke(emit: (String) -> Unit) {
      emit("billOrderEntity")
    }
  }
}
