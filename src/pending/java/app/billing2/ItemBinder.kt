/*
 * Binds one item's ten columns to a statement: the id, the adapter-encoded base type, name and
 * text, then six boolean flags.
 */
package app.billing2

internal class ItemBinder(
  private val item: app.billing2.ItemEntity,
  private val itemQueries: app.billing2.ItemQueries2,
) : (app.db.driver.SqlPreparedStatement) -> Unit {
  override fun invoke(it: app.db.driver.SqlPreparedStatement) {
    it.bindLong(0, item.id)
    // The base type is encoded through the adapter held by itemQueries.
    it.bindLong(1, itemQueries.adapter.baseTypeAdapter.encode(item.baseType))
    it.bindString(2, item.name)
    it.bindString(3, item.text)
    it.bindBoolean(4, item.intangible)
    it.bindBoolean(5, item.service)
    it.bindBoolean(6, item.product)
    it.bindBoolean(7, item.material)
    it.bindBoolean(8, item.return_pack)
    it.bindBoolean(9, item.win_payout)
  }
}
