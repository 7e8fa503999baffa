/*
 * Reads the current config as a flow and turns each successful result into validation results for
 * runtime operations, emitting Loading first and forwarding failures unchanged. A Valid install or
 * update operation gets a remote file size from sizeFetcher. If that size cannot be obtained, the
 * result is downgraded to AppRemoteFileNotAvailable. Invalid results stay in the emitted list
 * alongside valid ones, so the collector sees every operation's status.
 */
package appmanagement.usecase

import app.bills.data.BillsConfigSource
import app.flow.getOrNull
import app.install.validation.InstallStatus
import app.install.validation.ValidationResult
import app.operation2.AppOperationType
import app.operation2.FileRemoteSource
import app.operation2.RuntimeAppOperation
import app.server.files.GetRemoteFileSizeUseCase
import app.status.LoadState
import app.status.PaymentError
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.LogEvent
import logging.LogEventHandler

public class ValidatedRuntimeOperationsUseCase @Inject constructor(
    private val repository: BillsConfigSource,
    private val appManager: OperationStatusMapper,
    private val sizeFetcher: GetRemoteFileSizeUseCase,
) {

    private val logger by lazy { LogEventHandler("GetValidatedRuntimeAppOperationsUseCase") }

    public operator fun invoke(): Flow<LoadState<List<ValidationResult>, PaymentError>> = flow {
        logger { LogEvent.MessageEvent.WarningMessageEvent("Checking for runtime operations.") }
        // Loading is emitted once here, and the branch below swallows upstream Loading states.
        emit(LoadState.Loading)
        repository.currentConfig().collect { state ->
            when (state) {
                is LoadState.Failure -> emit(LoadState.Failure(state.type))
                is LoadState.Success -> {
                    val operations = state.data
                    // No operations means Success with an empty list, and both buildStatuses and
                    // size fetching are skipped.
                    if (operations.isEmpty()) {
                        logger { LogEvent.MessageEvent.WarningMessageEvent("No runtime operations available.") }
                        emit(LoadState.Success(emptyList()))
                    } else {
                        val validationResults = appManager.buildStatuses(operations)
                        val runtimes = validationResults.map { result ->
                            val operation = result.operation
                            // check throws IllegalStateException for any non-runtime operation,
                            // which ends the whole flow rather than marking one result.
                            check(operation is RuntimeAppOperation) {
                                "Expected RuntimeAppOperation, but was ${operation::class.simpleName}"
                            }
                            // Only Valid results trigger a size lookup, so results that failed
                            // validation keep their original status and operation.
                            if (result.status == InstallStatus.Valid) {
                                val operationWithSize: RuntimeAppOperation? = operation.addOrNullRemoteFileSize()
                                // Null means the size lookup failed or the operation type has no
                                // rule. For example, a Valid INSTALL whose size fetch fails is
                                // emitted with AppRemoteFileNotAvailable.
                                if (operationWithSize != null)
                                    result.copy(operation = operationWithSize)
                                else
                                    result.copy(status = InstallStatus.FailureStatus.AppRemoteFileNotAvailable)
                            } else {
                                result
                            }
                        }
                        // Two counts are logged, one for Valid and one for any FailureStatus, so a
                        // status of neither kind appears in neither count.
                        logger {
                            LogEvent.MessageEvent.WarningMessageEvent(
                                "Valid runtime operations size: " + runtimes.count { result: ValidationResult -> result.status == InstallStatus.Valid }
                            )
                        }
                        logger {
                            LogEvent.MessageEvent.WarningMessageEvent(
                                "Invalid runtime operations size: " + runtimes.count { result: ValidationResult -> result.status is InstallStatus.FailureStatus }
                            )
                        }
                        emit(LoadState.Success(runtimes))
                    }
                }
                LoadState.Loading -> Unit
            }
        }
    }

    /**
     * Returns a copy carrying the fetched size for INSTALL and UPDATE, the operation unchanged for
     * UNINSTALL, and null for any other type.
     */
    private suspend fun RuntimeAppOperation.addOrNullRemoteFileSize(): RuntimeAppOperation? {
        return if (operationType == AppOperationType.INSTALL || operationType == AppOperationType.UPDATE) {
            val fileRemoteSource = fileRemoteSource
            // getOrNull turns a failed fetch into null, which the ?.let passes through. On success
            // the file name and url are kept and only the size is set.
            val operationWithSize: RuntimeAppOperation? =
                sizeFetcher.fetchFileSize(fileRemoteSource.url).getOrNull()
                    ?.let { size: Long ->
                        copy(
                            fileRemoteSource = FileRemoteSource(
                                fileRemoteSource.fileName,
                                fileRemoteSource.url,
                                size
                            )
                        )
                    }
            operationWithSize
        } else if (operationType == AppOperationType.UNINSTALL) {
            this
        } else {
            null
        }
    }
}
