package viewport

import kotlin.jvm.internal.Lambda
import tables2.TableGroup

internal class ViewportEntityCreator private constructor(arity: Int) : Lambda<TableGroupViewportEntity>(arity),
    Function4<TableGroup.Id<Long>, Double, Double, Double, TableGroupViewportEntity> {
  override fun invoke(
    tableGroupId: TableGroup.Id<Long>,
    x: Double,
    y: Double,
    scale: Double
  ): TableGroupViewportEntity {
    // Rewraps the id's value in a new TableGroup.Id before building the entity.
    val raw = TableGroup.Id(tableGroupId.value)
    return TableGroupViewportEntity(
      raw,
      x,
      y,
      scale
    )
  }

  companion object {
    /**
     * One shared stateless instance; arity 4 matches the four invoke parameters.
     */
    val INSTANCE: ViewportEntityCreator = ViewportEntityCreator(4)
  }
}
