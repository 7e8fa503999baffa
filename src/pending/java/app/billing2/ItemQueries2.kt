/*
 * Joins a transacter over the driver with the item adapter that ItemBinder encodes through.
 */
package app.billing2

import app.db.core.TransacterBase
import app.db.driver.SqlDriver

class ItemQueries2(
  driver: SqlDriver,
  internal val adapter: app.billing2.ItemEntity.ItemEntityAdapter,
) : TransacterBase(driver)
