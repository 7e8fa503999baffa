/*
 * Binds a prefix string and then a list of bill item ids into a prepared statement that has one
 * slot for the prefix plus one per id.
 */
package app.billing2

import app.bill.BillItem
import kotlin.jvm.internal.Lambda

class StringListBinder(val dependencies: BillOrderQueries, val prefix: String, val items: ArrayList<BillItem.BillItemId>) : Lambda<Unit>(1), (app.cash.sqldelight.db.SqlPreparedStatement) -> Unit {
  override fun invoke(statement: app.cash.sqldelight.db.SqlPreparedStatement) {
    statement.bindString(0, prefix)
    // Ids fill the slots after the prefix at 0. For example, three ids bind slots 1, 2 and 3.
    items.forEachIndexed { index, value ->
      statement.bindString(index + 1, value.value)
    }
  }
}
