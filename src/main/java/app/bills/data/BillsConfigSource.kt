package app.bills.data

import app.operation2.RuntimeAppOperationResult
import kotlinx.coroutines.flow.StateFlow

interface BillsConfigSource {

	/**
	 * Values are nullable, so collectors must handle an absent config.
	 */
	fun observeBillConfig(id: String): StateFlow<RuntimeAppOperationResult?>

	fun getBillConfig(): StateFlow<RuntimeAppOperationResult?>

	suspend fun saveBillConfig(billConfig: RuntimeAppOperationResult)
}
