/*
 * Holds a Double total and a Long count together as one value.
 */
package app.billing2

data class TipsInfoByClosureId(
  val total: Double,
  val count: Long
)
