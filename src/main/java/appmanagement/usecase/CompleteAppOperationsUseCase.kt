package appmanagement.usecase

import app.bills.data.BillsDataSource
import app.download.model.Operation

/**
 * Closes a finished run: every operation that succeeded or failed is marked COMPLETED, keeping its
 * failure message.
 */
class CompleteAppOperationsUseCase(private val repository: BillsDataSource) {

    suspend operator fun invoke() {
        val finished = repository.saveBillItems(
            arrayOf(Operation.AppOperationStatus.SUCCESS, Operation.AppOperationStatus.FAILED)
        )
        finished.forEach {
            repository.updateBillItem(it.id, Operation.AppOperationStatus.COMPLETED, it.failureMessage)
        }
    }
}
