/*
 * Exposes bill orders as a stream of load states shared through the data source. Callers reuse the
 * stored shared flow if one exists; otherwise a new flow is built, stored and collected. Its
 * producer sends Loading, then either Failure when the fetch yields null, or Success followed by
 * further Success states from the subscriber.
 */
package bills.data

import app.bill.BillOrderLoadState
import app.lorrerel.FailedPrintOrdersSubscriber
import app.print.order.BillOrderAndPrinterItemsDto
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn

class FailedPrintOrdersCoroutine(private val dataSource: BillsRemoteDataSource) {

    /**
     * Adapts the producer channel to a FlowCollector, so mapped subscriber updates go out on the
     * same shared channel as the first result.
     */
    private class FlowEmitter(
            private val channel: ProducerScope<BillOrderLoadState>
    ) : FlowCollector<BillOrderLoadState.Success> {
        override suspend fun emit(value: BillOrderLoadState.Success) {
            channel.send(value)
        }
    }

    /**
     * A shared flow never completes, so emitAll here returns only when the collector is cancelled.
     */
    suspend operator fun invoke(downstream: FlowCollector<BillOrderLoadState>) {
        // Reuse the already shared flow if one exists.
        dataSource.billsFlow?.let {
            downstream.emitAll(it)
            return
        }
        // A replay of 1 gives late collectors the latest state, and WhileSubscribed stops the
        // producer once nobody collects.
        val newFlow = channelFlow {
            send(BillOrderLoadState.Loading)

            val ordersWithPrinterIdsAndPrinterItems = dataSource.api.fetchOrderItems()
                    ?: run {
                        send(BillOrderLoadState.Failure)
                        // Clearing the cache makes the next call rebuild and refetch instead of
                        // replaying this Failure.
                        dataSource.billsFlow = null
                        channel.close()
                        return@channelFlow
                    }

            send(
                    BillOrderLoadState.Success(
                            ordersWithPrinterIdsAndPrinterItems.map(BillOrderAndPrinterItemsDto::toBillWithDetails)
                    )
            )

            // Subscribe only when we've confirmed that there were no failures.
            flow(FailedPrintOrdersSubscriber(dataSource.api))
                    .collect(MappingFlowCollector(FlowEmitter(this)))
        }.shareIn(dataSource.ioScope, SharingStarted.WhileSubscribed(), 1).also { dataSource.billsFlow = it }
        downstream.emitAll(newFlow)
    }
}
