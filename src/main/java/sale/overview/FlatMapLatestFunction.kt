/*
 * Forwards each item list that billItemsSource reports for the given bill id. Null emissions are
 * dropped instead of being sent downstream.
 */
package sale.overview

import app.bill.Bill.BillId
import app.bill.BillItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull

private suspend fun FlowCollector<List<BillItem>>.flatMapLatestFunction(
    it: BillId,
    viewModel: OverviewScreenViewModel,
) {
    emitAll(viewModel.billItemsSource.getItemsFlow(it.value).filterNotNull())
}
