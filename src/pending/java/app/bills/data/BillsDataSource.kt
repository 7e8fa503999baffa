package app.bills.data

import filesystem.AppInfo
import app.download.model.DownloadableFileResource
import app.download.model.File2
import app.download.model.Operation
import app.download.model.RuntimeAppOperationToBeProcessedOrRecovered
import app.download.model.SimpleRuntimeAppOperation
import app.operation2.RuntimeAppOperation
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import java.io.Serializable

/**
 * Storage and sync contract for bills. Calls returning Flow report progress through LoadState;
 * sending, syncing and fetching a single bill give their failures as PaymentError.
 */
interface BillsDataSource {

	val billsState: Flow<LoadState<List<SimpleRuntimeAppOperation>, Any>>

	suspend fun refreshBills()

	fun sendBills(appInfo: AppInfo): Flow<LoadState<Unit, PaymentError>>

	fun syncBills(appInfo: AppInfo): Flow<LoadState<Unit, PaymentError>>

	fun observeBills(): Flow<LoadState<List<RuntimeAppOperationToBeProcessedOrRecovered>, Any>>
	suspend fun getTaxNumbers(): Any?

	fun getBillTypes(): Flow<LoadState<List<DownloadableFileResource>, Any>>

	suspend fun clearBills()

	suspend fun getTipsForPeriod(closureId: Long): Serializable

	fun getBill(billUuid: String): Flow<LoadState<Unit, PaymentError>>

	suspend fun getTipsPayments(): Any?

	suspend fun saveBill(id: Long, item: Operation.InvoiceItem, name: String?)

	suspend fun updateBill(id: Long, updated: RuntimeAppOperation)

	suspend fun saveBillItems(vararg items: Operation.InvoiceItem): Serializable

	/**
	 * Records the outcome of one payment on a bill, with its invoice item and an optional comment.
	 */
	suspend fun updateBillPayment(
		id: Long,
		paymentId: Long,
		status: File2.DomainDownloadState,
		item: Operation.InvoiceItem,
		additionalComment: String?
	)

	suspend fun updateBillStatus(id: Long, status: File2.DomainDownloadState)
}
