/*
 * Pairs an order number with its creation date; the nested Adapter has no members.
 */
package app.billing2

import kotlinx.datetime.LocalDate

data class ShopScopedOrderNumberEntity(
  val shop_scoped_order_number: Int,
  val created_at: LocalDate,
) {
  class Adapter
}
