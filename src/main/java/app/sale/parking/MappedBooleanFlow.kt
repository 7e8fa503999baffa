/*
 * Maps each mobile waiter option from the upstream flow to the boolean returned by isRemoteServer,
 * emitting results in upstream order.
 */
package app.sale.parking

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.settings3.isRemoteServer
import config.Setting.MobileWaiter.MobileWaiterOption

class MappedBooleanFlow(
    private val upstream: Flow<MobileWaiterOption>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing runs until collect is called, and each call collects the upstream flow anew.
        upstream.collect(MappedBooleanCollector(collector))
    }

    class MappedBooleanCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<MobileWaiterOption> {
        override suspend fun emit(value: MobileWaiterOption) {
            val isRemoteOption = value.isRemoteServer()
            collector.emit(isRemoteOption)
        }
    }
}
