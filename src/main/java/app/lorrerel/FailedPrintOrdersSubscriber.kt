package app.lorrerel

import app.flow.CoreUtils
import app.print.order.BillOrderAndPrinterItemsDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import mobile.waiter.LorreRelSubscriptionRequest
import mobile.waiter.Subscription

/**
 * Subscribes for failed print orders and passes received lists to the collector.
 *
 * A subscription error is reported to the repository in a new coroutine scope.
 */
class FailedPrintOrdersSubscriber(
    val repository: LorreRelRepository,
) : suspend (FlowCollector<List<BillOrderAndPrinterItemsDto>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<BillOrderAndPrinterItemsDto>>) {
        val subscription: Subscription = Subscription.FailedPrintOrders
        // A fresh request id for each collection, so every collector gets its own subscription.
        val requestId: String = CoreUtils.randomUuid()
        val request: LorreRelSubscriptionRequest = LorreRelSubscriptionRequest(requestId, subscription)
        repository.client.observeOrderStatus(request)
            .catch {
                CoroutineScope(repository.dispatcher).launch {
                    repository.onFailedPrintOrdersSubscriptionError()
                }
            }
            .collect(FailedPrintOrdersEmitter(repository, collector))
    }
}
