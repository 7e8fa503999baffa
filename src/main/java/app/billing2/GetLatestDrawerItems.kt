/*
 * Row type for one drawer item, holding its id, payment type id and value_.
 */
package app.billing2

data class GetLatestDrawerItems(
  val id: Long,
  val payment_type_id: Long,
  val value_: Double,
)
