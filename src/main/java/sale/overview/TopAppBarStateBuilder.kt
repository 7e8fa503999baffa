/*
 * Chooses the top app bar's sale mode by testing conditions in priority order: return mode, then
 * paragon data, then a bill id argument, then preliminary lock, and otherwise plain SALE.
 */
package sale.overview

import app.bill.Bill
import app.catalog2.SaleMode

internal class TopAppBarStateBuilder(private val viewModel: OverviewScreenViewModel) {

    suspend fun build(
        bill: Bill?,
        args: Bill.BillId?,
    ): SaleMode {
        // A null args gives a null billIdValue, which skips the bill-splitting branch.
        val billId = args?.value?.let { Bill.BillId(it) }
        val billIdValue = billId?.value

        // The first matching branch wins, so a bill in return mode shows SALE_RETURN even if it
        // has paragon data.
        return when {
            viewModel.isReturnMode -> SaleMode.SALE_RETURN
            bill?.paragonData != null -> SaleMode.PARAGON
            billIdValue != null -> SaleMode.SALE_BILL_SPLITTING
            bill?.isPreliminaryLocked ?: false -> SaleMode.BILL_PRELIMINARY_LOCKED
            else -> SaleMode.SALE
        }
    }

}
