/*
 * Joins a store's number and name with a hyphen into one key, e.g. 12 and North give 12-North.
 */
package app.list

import app.stock.StoreStockStatus

object HeaderLabelFormatter : (StoreStockStatus) -> String {
    override fun invoke(status: StoreStockStatus): String = "${status.number}-${status.name}"
}
