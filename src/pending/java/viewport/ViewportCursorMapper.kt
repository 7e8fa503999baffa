package viewport

import kotlin.jvm.internal.Lambda
import tables2.TableGroup

internal class ViewportCursorMapper(
  private val queries: ViewportQueries
) : Lambda<TableGroupViewportEntity>(1), Function1<k3.c_2, TableGroupViewportEntity> {
  override fun invoke(`cursor`: k3.c_2): TableGroupViewportEntity {
    // Columns 0 to 3 are read as id, x, y, scale; a null in any of them throws
    // NullPointerException.
    val decoded: TableGroup.Id<Long> = TableGroup.Id(cursor.c(0)!!)
    return ViewportEntityCreator.INSTANCE(
      decoded,
      cursor.d(1)!!,
      cursor.d(2)!!,
      cursor.d(3)!!
    )
  }
}
