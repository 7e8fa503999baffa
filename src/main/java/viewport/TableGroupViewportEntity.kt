package viewport

import tables2.TableGroup

/**
 * The description of a [TableGroup] viewport.
 */
public data class TableGroupViewportEntity(
  public val table_group_id: TableGroup.Id,
  public val x: Double,
  public val y: Double,
  public val scale: Double
)
