/*
 * Builds a TableGroupEntity from two columns: column 0 becomes id and column 1 becomes name.
 */
package app.billing2

import kotlin.jvm.functions.Function2

internal object PairRowMapper : Function2<Long, String, TableGroupEntity> {
  override fun invoke(
    column0: Long,
    column1: String
  ): TableGroupEntity = TableGroupEntity(
    id = column0,
    name = column1
  )
}
