package app.billing2

import app.bill.BillItem
import kotlin.jvm.internal.Lambda

/**
 * Binds prefix at index 0 and each item id from index 1, so the statement needs items.size + 1
 * placeholders.
 */
class StringListBinder(val dependencies: BillOrderQueries, val prefix: String, val items: ArrayList<BillItem.Id>) : Lambda<Unit>(1), (k3.e_2) -> Unit {
  override fun invoke(statement: k3.e_2) {
    statement.g(0, prefix)
    items.forEachIndexed { index, value ->
      statement.g(index + 1, value.value)
    }
  }
}
