package app.bills.data

import kotlinx.io.files.Path as AppInfo
import app.download.model.DownloadableFileResource
import app.download.model.File as File2
import app.download.model.Operation
import app.download.model.RuntimeAppOperationToBeProcessedOrRecovered
import app.download.model.SimpleRuntimeAppOperation
import app.operation2.RuntimeAppOperation
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow

/**
 * Storage and sync contract for app operations, their apps, versions and files. Calls returning
 * Flow report progress through LoadState.
 */
interface BillsDataSource {

	suspend fun hasRemainingOperations(): Boolean

	/**
	 * The remote task id and remote version id of an operation, or null when it is unknown.
	 */
	suspend fun fetchClosureTips(operationId: Operation.Id): Pair<Long, Long>?

	fun observeBillsState(appInfo: AppInfo): Flow<LoadState<Unit, PaymentError>>

	fun observeBills(): Flow<LoadState<List<SimpleRuntimeAppOperation>, PaymentError>>

	suspend fun updateBillStatus(fileId: File2.Id, lookupEntity: File2.DomainDownloadState)

	fun observeBillTypes(): Flow<LoadState<List<DownloadableFileResource>, PaymentError>>

	fun observeStatuses(): Flow<LoadState<List<RuntimeAppOperationToBeProcessedOrRecovered>, PaymentError>>

	suspend fun fetchTaxNumbers(): Operation.GroupId

	fun observeBillById(packageName: String): Flow<LoadState<Unit, PaymentError>>

	suspend fun clearLocalBills(): Boolean

	suspend fun saveClosureBill(groupId: Operation.GroupId, operation: RuntimeAppOperation): Operation.Id

	suspend fun saveBillItems(items: Array<Operation.AppOperationStatus>): List<Operation>

	suspend fun updateBillItem(operationId: Operation.Id, status: Operation.AppOperationStatus, message: String?)

	suspend fun refreshBills(): Boolean

	fun observeBillsPage(appInfo: AppInfo): Flow<LoadState<Unit, PaymentError>>

	/**
	 * Records a file's download state and then its operation's status, with an optional message.
	 */
	suspend fun updateBillPayment(
		operationId: Operation.Id,
		fileId: File2.Id,
		lookupEntity: File2.DomainDownloadState,
		appOperationStatus: Operation.AppOperationStatus,
		transactionError: String?
	)
}
