/*
 * Choosing a new bill instead of a join navigates to the named-park route. The route carries the
 * parked bill's id, its table and the screen the flow started from, with no extra navigation
 * options.
 */
package app.velritra.ui

import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import tables2.Table
import app.bill.Bill

internal class NewBillClickAction(private val viewModel: BillsTableJoinViewModel) {
    suspend operator fun invoke() {
        // The bill keeps its id, while sourceId becomes the Table.Id.
        viewModel.navigationManager.emitBlock(
            route = SaleRoute.ParkBillWithName(
                billId = Bill.BillId(viewModel.tableId),
                tableId = Table.Id(viewModel.sourceId),
                sourceScreen = viewModel.sourceScreen,
            ),
            builder = {},
        )
    }
}
