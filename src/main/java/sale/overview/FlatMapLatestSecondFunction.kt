/*
 * Forwards the observed bill for a non-null bill id. A null id emits nothing and completes at
 * once; it does not emit null.
 */
package sale.overview

import app.bill.Bill
import app.bill.Bill.BillId
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<Bill?>.flatMapLatestSecondFunction(
    billId: BillId?,
    viewModel: OverviewScreenViewModel,
) {
    emitAll(
        when (billId) {
            null -> emptyFlow()
            else -> viewModel.billRepository.observeBill(billId.value)
        }
    )
}
