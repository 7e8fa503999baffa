/*
 * Marks each given operation id as POSTPONED in the bills data source, with null as the third
 * argument, after logging the ids at debug level.
 */
package appmanagement.usecase

import app.bills.data.BillsDataSource
import app.download.model.Operation
import logging.LogEvent
import logging.LogEventHandler

class PostponeAppOperationsUseCase(private val repository: BillsDataSource) {

    private val logger by lazy {
        LogEventHandler("PostponeAppOperationsUseCase")
    }

    suspend operator fun invoke(operations: List<Operation.Id>) {
        logger { LogEvent.MessageEvent.DebugMessageEvent("Postponing app operations: $operations") }
        // Updates go one at a time in list order, and an empty list only logs.
        operations.forEach {
            repository.updateBillItem(
                it,
                Operation.AppOperationStatus.POSTPONED,
                null
            )
        }
    }

}
