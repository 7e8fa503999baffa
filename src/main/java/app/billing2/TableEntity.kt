/*
 * Immutable row holding a table's id, group, number, type, name and image.
 */
package app.billing2

data class TableEntity(
  val id: Long,
  val group_id: Long,
  val number: Int,
  val type: Int,
  val name: String?,
  val image: String?,
) {
  companion object
}
