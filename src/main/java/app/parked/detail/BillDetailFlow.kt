/*
 * Turns a flow of nullable bills into a flow of users by wrapping the downstream collector. Each
 * collection of this flow collects the source once, and every bill it emits is replaced by its
 * lookup result before being passed on.
 */
package app.parked.detail

import app.bill.Bill
import app.user.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted bill to its user, or to null when there is no bill.
class BillDetailFlow(
    private val source: Flow<Bill?>,
    private val mapper: ParkedDetailDependencies,
) : Flow<User?> {
    override suspend fun collect(collector: FlowCollector<User?>) {
        source.collect(BillCollector(collector, mapper))
    }

    private class BillCollector(
        private val downstream: FlowCollector<User?>,
        private val dependencies: ParkedDetailDependencies,
    ) : FlowCollector<Bill?> {
        override suspend fun emit(value: Bill?) {
            downstream.emit(
                value?.let {
                    // The lookup runs inside emit, so the source is not collected further until
                    // the lookup returns.
                    dependencies.fetcher.findById(it.userId.value)
                },
            )
        }
    }
}
