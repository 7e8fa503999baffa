/*
 * Prints every order in each emitted list, one at a time and in list order, through the service's
 * printer repository.
 */
package print

import app.bill.BillOrder
import kotlinx.coroutines.flow.FlowCollector

class PendingOrdersCollector(val service: IxviVexService) : FlowCollector<List<BillOrder>> {
    override suspend fun emit(value: List<BillOrder>) {
        for (order in value) {
            service.printerRepository.printOrder(order.id)
        }
    }
}
