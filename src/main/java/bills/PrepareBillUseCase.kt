/*
 * Turns a bill id into a stream of load statuses, fetching the full bill through
 * GetFullBillFromPrimaryDeviceInvoke and storing it with the receipt repository when needed. Paths
 * that skip the fetch emit a single SUCCESS, and only the fetch path can emit LOADING or FAILURE.
 */
package bills

import app.bill.BillLoadStatus
import app.bill.FullBillState
import app.settings3.isRemoteServerAsync
import app.settings4.SettingsStore
import bills.data.repository.BillRepositoryImpl
import bills.data.repository.ReceiptSyncRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class PrepareBillUseCase(
    private val repository: BillRepositoryImpl,
    private val billRepositoryProvider: BillRepositoryHolder,
    private val receiptMapper: ReceiptSyncRepository,
    private val sessionProvider: SettingsStore,
) {

    // The bill is fetched and stored only when a remote server is used and no local copy exists yet.
    operator fun invoke(id: String): Flow<BillLoadStatus> = flow {
        // Checked again on every collection, since the flow is cold.
        val isRemote = sessionProvider.observeTrash().isRemoteServerAsync()
        if (isRemote) {
            // first() reads just the current stored value instead of observing later changes.
            val localBill = repository.observeBill(id).first()

            if (localBill == null) {
                GetFullBillFromPrimaryDeviceInvoke(billRepositoryProvider, id)().collect { loadState ->
                    when (loadState) {
                        is FullBillState.Success -> {
                            // Stored before SUCCESS is emitted, so collectors reacting to SUCCESS
                            // find the bill saved; if saving throws, the flow fails instead of
                            // emitting.
                            receiptMapper.saveDocument(loadState.data)
                            emit(BillLoadStatus.SUCCESS)
                        }
                        FullBillState.Failure -> emit(BillLoadStatus.FAILURE)
                        FullBillState.Loading -> emit(BillLoadStatus.LOADING)
                    }
                }
            } else {
                emit(BillLoadStatus.SUCCESS)
            }
        } else {
            emit(BillLoadStatus.SUCCESS)
        }
    }
}
