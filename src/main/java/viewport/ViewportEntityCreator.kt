/*
 * Builds a TableGroupViewportEntity from its four fields and is called by ViewportCursorMapper for
 * each row. The id is wrapped again from its raw value before it is stored.
 */
package viewport

import tables2.TableGroup

internal object ViewportEntityCreator : (TableGroup.Id, Double, Double, Double) -> TableGroupViewportEntity {
  override fun invoke(
    tableGroupId: TableGroup.Id,
    x: Double,
    y: Double,
    scale: Double
  ): TableGroupViewportEntity {
    val raw = TableGroup.Id(tableGroupId.value)
    return TableGroupViewportEntity(
      raw,
      x,
      y,
      scale
    )
  }
}
