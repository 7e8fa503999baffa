/*
 * Runs two updates for one bill id. The first marks the bill as forbidden to cancel, and the
 * second sets every item's cancelled_quantity equal to its quantity.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

class MarkBillForbiddenCancellation(val dependencies: BillQueries2, val billId: String) : Lambda<Unit>(1), (g3.k_2) -> Unit {
  override fun invoke(transaction: g3.k_2) {
    val billBinder = ValueBinder3(dependencies, billId)
    val driver = dependencies.driver
    driver.Q(685347985,
        """UPDATE billEntity SET is_forbidden_cancellation = 1 WHERE id = ?""", billBinder)
    // Both statements bind the same billId, each through its own binder.
    driver.Q(685347986,
        """UPDATE billItemEntity SET cancelled_quantity = quantity WHERE bill_id = ?""", BillItemValueBinder(dependencies, billId))
  }
}
