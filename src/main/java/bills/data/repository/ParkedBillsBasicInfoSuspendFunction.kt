/*
 * Streams parked-bill basic info as bills states, choosing the source once per call. If
 * isRemoteServerAsync on the observed trash value is true, open tabs come from the converter.
 * Otherwise new bills come from the local data source, are mapped to basic info and are always
 * wrapped as success.
 */
package bills.data.repository

import app.bill.BillsState
import app.settings3.isRemoteServerAsync
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

class ParkedBillsBasicInfoSuspendFunction(
    private val repository: BillRepositoryImpl,
) : suspend (FlowCollector<BillsState>) -> Unit {
    override suspend fun invoke(upstream: FlowCollector<BillsState>) {
        if (repository.scope.observeTrash().isRemoteServerAsync()) {
            val openTabs = repository
                .converter
                .observeOpenTabs()
            // Stops before collecting if the coroutine was cancelled while the flow was being
            // obtained.
            currentCoroutineContext().ensureActive()
            openTabs.collect(
                ParkedBillsBasicInfoCollector(upstream),
            )
        } else {
            val newBills = repository
                .dataSource
                .observeNewBills()
            currentCoroutineContext().ensureActive()
            newBills.collect(
                ParkedBillsBasicInfoMapper(
                    ParkedBillsInfoCollector(upstream),
                    repository,
                )
            )
        }
    }
}
