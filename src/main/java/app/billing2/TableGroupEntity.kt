/*
 * Immutable row pairing a table group id with its optional name.
 */
package app.billing2

data class TableGroupEntity(
  val id: Long,
  val name: String?,
)
