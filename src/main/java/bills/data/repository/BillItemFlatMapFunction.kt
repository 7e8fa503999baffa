/*
 * Turns one bill item into a stream of values. If the item has a bill id, it forwards every value
 * of a lookup flow built from that bill's observed items and the keyword.
 */
package bills.data.repository

import app.billing2.BillItemEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class BillItemFlatMapFunction(
    private val repository: BillItemRepositoryImpl,
    private val keyword: String,
) : suspend (FlowCollector<Any?>, BillItemEntity?) -> Unit {
    override suspend fun invoke(
        upstream: FlowCollector<Any?>,
        parent: BillItemEntity?,
    ) {
        val flow = parent
            ?.bill_id?.value
            ?.let { billId ->
                BillItemLookupFlow(
                    repository.dataSource.observeItems(billId),
                    repository,
                    keyword,
                )
            }
            ?: flowOf(null)

        upstream.emitAll(flow)
    }
}
