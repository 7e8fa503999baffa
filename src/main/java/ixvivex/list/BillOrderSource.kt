package ixvivex.list

import app.bill.BillOrderAndPrinterItems
import app.bill.BillOrderLoadState
import bills.data.repository.BillOrderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import print.model.PrintJobStatus

/**
 * The orders that the failed-prints list shows: those whose print failed, and those sent again
 * that are still waiting or printing, so that a retried order stays listed until it is printed.
 */
class BillOrderSource(repository: BillOrderRepository) {

    val items: Flow<List<BillOrderAndPrinterItems>> = repository.observeBillPager()
        .filterIsInstance<BillOrderLoadState.Success>()
        .map { state ->
            state.billOrderAndPrinterItems.filter {
                it.printStatus == PrintJobStatus.FAILED ||
                    it.printStatus == PrintJobStatus.PENDING ||
                    it.printStatus == PrintJobStatus.IN_PROGRESS
            }
        }
}
