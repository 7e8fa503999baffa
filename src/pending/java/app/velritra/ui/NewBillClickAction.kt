package app.velritra.ui

import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import tables2.Table

internal class NewBillClickAction(private val viewModel: BillsTableJoinViewModel) {
    suspend operator fun invoke() {
        // The table id is passed as the table name, while sourceId becomes the Table.Id.
        viewModel.navigationManager.emitBlock(
            navigationTarget = SaleRoute.ParkBillWithName(
                tableName = viewModel.tableId,
                tableId = Table.Id(viewModel.sourceId),
                sourceScreen = viewModel.sourceScreen,
            ),
            builder = null,
        )
    }
}
