/*
 * Result row in which id, group_id, number and type are required, while name, image and group_name
 * may be null.
 */
package app.billing2

data class SelectTablesWithGroup(
  val id: Long,
  val group_id: Long,
  val number: Int,
  val type: Int,
  val name: String?,
  val image: String?,
  val group_name: String?,
)
