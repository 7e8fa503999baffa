package app.bills.data

import app.operation2.AppOperation
import app.operation2.RuntimeAppOperationResult
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow

interface BillsConfigSource {

	/**
	 * The configured operations of one package; a failure to read them comes as a Failure.
	 */
	fun findConfig(packageName: String): Flow<LoadState<List<AppOperation>, PaymentError>>

	fun currentConfig(): Flow<LoadState<List<AppOperation>, PaymentError>>

	suspend fun saveConfig(result: RuntimeAppOperationResult)
}
