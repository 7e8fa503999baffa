/*
 * Maps a chosen TableSelection to its index in items for the callback. A missing item gives -1,
 * and a duplicate gives its first index.
 */
package app.billing.ui3

import app.ui.content.ParkBillToTableLaunchLambda
import tables.TableSelection

internal class BillIndexSelector(
    private val callback: ParkBillToTableLaunchLambda,
    private val items: List<TableSelection>,
) : (TableSelection) -> Unit {
    override fun invoke(item: TableSelection) {
        callback.invoke(items.indexOf(item))
    }
}
