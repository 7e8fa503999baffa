/*
 * Picks the park-bill-to-table destination and emits it to the sale navigator, choosing the map
 * screen when the tables map is enabled.
 */
package sale.overview.usecase

import app.bill.Bill
import app.navigation2.SaleNavigatorForwarder
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen

class NavigateToParkBillToTableUseCase(
    private val navigator: SaleNavigatorForwarder,
    private val repository: IsTablesMapEnabledUseCase,
) {
    suspend operator fun invoke(articleName: String, screen: ParkBillSourceScreen) {
        // Both routes carry the same Bill.BillId built from articleName and the same source
        // screen; only the route type changes.
        val route = if (repository.invoke()) {
            SaleRoute.ParkBillToTableMap(Bill.BillId(articleName), screen)
        } else {
            SaleRoute.ParkBillToTable(Bill.BillId(articleName), screen)
        }
        navigator.emitBlock(route)
    }
}
