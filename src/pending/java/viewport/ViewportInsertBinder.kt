package viewport

import kotlin.jvm.internal.Lambda

internal class ViewportInsertBinder(
  private val queries: ViewportQueries,
  private val entity: TableGroupViewportEntity
) : Lambda<Unit>(1), Function1<k3.e_2, Unit> {
  override fun invoke(`statement`: k3.e_2) {
    // Binds id, x, y, scale at indexes 0 to 3, in placeholder order.
    statement.b(0, entity.table_group_id.value)
    statement.c(1, entity.x)
    statement.c(2, entity.y)
    statement.c(3, entity.scale)
  }
}
