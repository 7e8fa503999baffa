/*
 * Runs the stored app operations that are PREPARED or POSTPONED, one after another, through the
 * matching install, update or uninstall use case. Each result flow is collected to completion
 * before the next operation starts. Every emitted LoadState is turned into an AppOperationStatus
 * and written back under that operation's id, so an install typically records IN_PROGRESS and then
 * SUCCESS or FAILED. Operations of any other type, and installs or updates without a file name,
 * are logged or skipped and keep their stored status.
 */
package app.install.operation

import app.download.model.Operation.AppOperationStatus
import app.download.model.RuntimeAppOperationToBeProcessedOrRecovered as AppOperationData
import app.status.LoadState
import app.status.PaymentError
import app.flow.successOrNull
import app.operation2.AppOperationType
import app.bills.data.BillsDataSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import logging.LogEventHandler

internal class RunAppOperationsUseCase(
    private val operationRepository: BillsDataSource,
    val installAppUseCase: InstallAppUseCase,
    val updateAppUseCase: UpdateAppUseCase,
    val uninstallAppUseCase: UninstallAppUseCase,
) {
    private val events by lazy { LogEventHandler("RunAppOperationsUseCase") }

    suspend fun runOperations() {
        // A null result ends the run at once, so no operation is touched.
        val operations = operationRepository.observeStatuses().successOrNull()
        if (operations == null) {
            events { RunAppOperationsMessages.FailedRetrieveOperationsMessage }
            return
        }
        events { RunAppOperationsMessages.RunningOperationsMessage(operations) }
        // Operations in any other status, such as IN_PROGRESS, SUCCESS or FAILED, are left out and
        // never re-run here.
        val filteredOperations = operations.filter {
            it.operationStatus == AppOperationStatus.PREPARED ||
                    it.operationStatus == AppOperationStatus.POSTPONED
        }
        events { RunAppOperationsMessages.FilteredOperationsMessage(filteredOperations) }
        // The loop is sequential because collect suspends until the use case's flow completes.
        for (operation in filteredOperations) {
            when (operation.type) {
                AppOperationType.INSTALL -> {
                    val file = operation.fileName
                    // Without a file name there is nothing to install, so the operation is skipped
                    // and its status is not updated.
                    if (file == null) {
                        events { RunAppOperationsMessages.FilenameNullMessage(operation) }
                        continue
                    }
                    events { RunAppOperationsMessages.InstallingAppMessage(operation, file) }
                    // flowOn moves the install flow's upstream work onto the use case's
                    // dispatcher, while the collector's repository writes stay in the caller's
                    // context.
                    installAppUseCase(file)
                        .flowOn(installAppUseCase.appManager)
                        .collect(InstallAppResultCollector(operation))
                }

                AppOperationType.UPDATE -> {
                    val file = operation.fileName
                    // Updates need a file name for the same reason installs do.
                    if (file == null) {
                        events { RunAppOperationsMessages.FilenameNullUpdateMessage(operation) }
                        continue
                    }
                    events { RunAppOperationsMessages.UpdatingAppMessage(operation, file) }
                    updateAppUseCase(file)
                        .flowOn(updateAppUseCase.appManager)
                        .collect(UpdateAppResultCollector(operation))
                }

                AppOperationType.UNINSTALL -> {
                    events { RunAppOperationsMessages.UninstallingAppMessage(operation) }
                    // No flowOn is applied here, so the uninstall flow runs in the caller's
                    // context.
                    uninstallAppUseCase(operation.packageName)
                        .collect(UninstallAppResultCollector(operation))
                }

                else -> {
                    // skip the rest
                }
            }
        }
    }

    /**
     * This is an inner class so it can reach events and operationRepository; it persists every
     * emission, including Loading, with null as the third argument.
     */
    private inner class InstallAppResultCollector(
        private val operation: AppOperationData
    ) : FlowCollector<LoadState<Unit, PaymentError>> {
        override suspend fun emit(value: LoadState<Unit, PaymentError>) {
            val status = value.toStatus()
            events { RunAppOperationsMessages.AppOperationResultMessage(operation, status) }
            operationRepository.updateBillItem(operation.operationId, status, null)
        }
    }

    private inner class UpdateAppResultCollector(
        private val operation: AppOperationData
    ) : FlowCollector<LoadState<Unit, PaymentError>> {
        override suspend fun emit(value: LoadState<Unit, PaymentError>) {
            val status = value.toStatus()
            events { RunAppOperationsMessages.AppOperationResultMessage(operation, status) }
            operationRepository.updateBillItem(operation.operationId, status, null)
        }
    }

    private inner class UninstallAppResultCollector(
        private val operation: AppOperationData
    ) : FlowCollector<LoadState<Unit, PaymentError>> {
        override suspend fun emit(value: LoadState<Unit, PaymentError>) {
            val status = value.toStatus()
            events { RunAppOperationsMessages.AppOperationResultMessage(operation, status) }
            operationRepository.updateBillItem(operation.operationId, status, null)
        }
    }

    /**
     * The when covers Loading, Success and Failure, so every result maps to exactly one status.
     */
    private fun LoadState<*, *>.toStatus(): AppOperationStatus {
        return when (this) {
            LoadState.Loading -> AppOperationStatus.IN_PROGRESS
            is LoadState.Success -> AppOperationStatus.SUCCESS
            is LoadState.Failure -> AppOperationStatus.FAILED
        }
    }
}
