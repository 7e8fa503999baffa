/*
 * Forwards the current index, the list and the callback unchanged, in that order, to
 * TableGroupsWithCallback.
 */
package app.billing.ui3

import androidx.compose.runtime.Composable
import app.ui.content.ParkBillToTableLaunchLambda
import tables.TableSelection

@Composable
fun BillItemIndexWrapper(currentIndex: Int, items: List<TableSelection>, callback: ParkBillToTableLaunchLambda) =
    TableGroupsWithCallback(
        currentIndex,
        items,
        callback
    )
