/*
 * Binds one measure unit's five columns in table order, encoding every field except name through
 * the adapters held by the given queries.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class ChildEntityBinder(
  private val queries: app.billing2.MeasureUnitQueries,
  private val child: MeasureUnitEntity,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(it: SqlPreparedStatement) {
    val adapter = queries.measureUnitEntityAdapter
    it.bindLong(0, adapter.idAdapter.encode(child.id))
    it.bindString(1, child.name)
    it.bindLong(2, adapter.decimal_placesAdapter.encode(child.decimal_places))
    it.bindLong(3, adapter.default_valueAdapter.encode(child.default_value))
    it.bindLong(4, adapter.typeAdapter.encode(child.type))
  }
}
