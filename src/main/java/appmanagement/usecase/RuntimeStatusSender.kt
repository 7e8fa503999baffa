/*
 * Turns a local operation status into a RuntimeAppOperationResult and saves it through
 * BillsConfigSource. Only FAILED and SUCCESS are sent on; any other status is logged as an error
 * and dropped.
 */
package appmanagement.usecase

import app.bills.data.BillsConfigSource
import app.operation2.RuntimeAppOperationResult
import app.download.model.Operation
import logging.LogEvent.MessageEvent.ErrorMessageEvent
import logging.LogEventHandler

class RuntimeStatusSender(
    private val statusRepository: BillsConfigSource
) {
    private val lazyLogger by lazy {
        LogEventHandler("SendRuntimeOperationStatusUseCase")
    }

    suspend fun sendStatus(
        taskId: Int,
        versionId: Int,
        status: Operation.AppOperationStatus,
        reason: String?
    ) {
        // FAILED maps to FAILED and SUCCESS maps to OK. Statuses such as IN_PROGRESS return early,
        // so nothing is saved for them.
        val operationStatus = when (status) {
            Operation.AppOperationStatus.FAILED -> RuntimeAppOperationResult.OperationStatus.FAILED
            Operation.AppOperationStatus.SUCCESS -> RuntimeAppOperationResult.OperationStatus.OK
            else -> {
                lazyLogger { ErrorMessageEvent("Operation status cannot be synchronized: $status") }
                return
            }
        }
        // The reason is passed through unchanged and may be null.
        val result = RuntimeAppOperationResult(
            taskId,
            versionId,
            operationStatus,
            reason
        )
        statusRepository.saveConfig(result)
    }
}
