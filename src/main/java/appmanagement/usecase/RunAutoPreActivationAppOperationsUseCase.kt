/*
 * Runs a country's pre-activation app operations by chaining injected use cases. invoke drives the
 * sequence and reports progress as AppOperationState values. installOrUpdate, uninstall and
 * cleanUp each wrap one use case call and turn its outcome into an execution or deletion state.
 * Only invoke's flow keeps per-run flags.
 */
package appmanagement.usecase

import app.flow.successOrNull
import app.install.operation.InstallAppUseCase
import app.install.operation.UninstallAppUseCase
import app.install.operation.UpdateAppUseCase
import app.operation2.AppOperationState
import app.operation2.AppOperationType
import app.operation2.PreActivationAppOperation
import app.packagefiles.DeleteAppPackageUseCase
import app.packagefiles.DownloadAppPackageUseCase
import app.status.LoadState
import app.status.NullableGeneralFailure
import app.operation2.Busy
import app.operation2.Loaded
import app.operation2.Started
import app.operation2.Success
import app.packagefiles.DownloadAppPackageCoroutine
import app.storage.usecase.DownloadFileToStorageUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import logging.LogEvent.MessageEvent.DebugMessageEvent
import logging.LogEventHandler

internal class RunAutoPreActivationAppOperationsUseCase(
    private val repository: PreActivationOperationsUseCase,
    private val operationsStore: DownloadAppPackageUseCase,
    private val fileInstaller: InstallAppUseCase,
    private val fileUpdater: UpdateAppUseCase,
    private val packageUninstaller: UninstallAppUseCase,
    private val installedChecker: DeleteAppPackageUseCase,
    private val dispatcher: CoroutineDispatcher
) {
    private val logger by lazy {
        LogEventHandler("RunAutoPreActivationAppOperationsUseCase")
    }

    /**
     * One attempt over the country's valid pre-activation operations, one after another: install
     * and update download their package first, then every operation runs, and a downloaded package
     * is deleted afterwards. Busy comes first; with no operations Started follows and nothing else.
     * Otherwise Loaded carries the list, each step reports its states, and Success tells at the end
     * whether every operation ran; a list that can't be had ends at once with Success(false). retry
     * marks the last attempt.
     */
    operator fun invoke(countryCode: String, retry: Boolean): Flow<AppOperationState> = flow {
        // Everything emitted here, including the helper calls, runs on dispatcher because of the
        // trailing flowOn.
        logger { DebugMessageEvent("Running pre-activation app operations, retry: $retry") }
        emit(Busy)
        // A null here means the load failed, which is kept apart from a loaded but empty list
        // below.
        val operations = repository(countryCode).successOrNull()
        if (operations == null) {
            emit(Success(false))
            return@flow
        }
        if (operations.isEmpty()) {
            emit(Started)
            return@flow
        }
        emit(Loaded(operations))
        var allSucceeded = true
        for (operation in operations) {
            // Only UNINSTALL skips the download, so any other type needs a package before it runs.
            val needsPackage = operation.operationType != AppOperationType.UNINSTALL
            if (needsPackage) {
                // Set only from the onEach below: one Success holding Downloaded anywhere in the
                // stream is enough, even if more states follow.
                var downloaded = false
                val source = operation.fileRemoteSource
                // Inside the inner flow, this is the download's own collector. The this passed to
                // ProcessStateMapper is the outer one, so mapped download states reach invoke's
                // collectors.
                flow { DownloadAppPackageCoroutine(operationsStore, source.url, source.fileName)(this) }
                    .onEach {
                        if ((it as? LoadState.Success)?.data is DownloadFileToStorageUseCase.DownloadState.Downloaded) {
                            downloaded = true
                        }
                    }
                    .collect(ProcessStateMapper<Unit>(this, operation))
                // Without its package the operation can't run; the next one still does.
                if (!downloaded) {
                    allSucceeded = false
                    continue
                }
            }
            emit(AppOperationState.ExecutionState.Processing(operation))
            // Types other than UNINSTALL go to installOrUpdate, whose else branch makes a Failed
            // state for any type besides INSTALL and UPDATE.
            val result = if (needsPackage) installOrUpdate(operation) else uninstall(operation)
            emit(result)
            if (result !is AppOperationState.ExecutionState.Success) allSucceeded = false
            // Cleanup follows every downloaded package even when the install or update failed, and
            // its outcome leaves allSucceeded unchanged.
            if (needsPackage) {
                emit(AppOperationState.DeletionState.Deleting(operation))
                emit(cleanUp(operation))
            }
        }
        // Example: if the second of three downloads fails, the third still runs and this emits
        // Success(false).
        emit(Success(allSucceeded))
    }.flowOn(dispatcher)

    /**
     * Reports Failed only when the delete use case's result yields no success value.
     */
    suspend fun cleanUp(operation: PreActivationAppOperation): AppOperationState {
        val source = operation.fileRemoteSource
        return if (installedChecker(source.fileName).successOrNull() == null) {
            AppOperationState.DeletionState.Failed(operation)
        } else {
            AppOperationState.DeletionState.Success(operation)
        }
    }

    /**
     * first waits for the first Success or Failure and throws NoSuchElementException if the flow
     * completes without either.
     */
    suspend fun installOrUpdate(operation: PreActivationAppOperation): AppOperationState {
        val fileName = operation.fileRemoteSource.fileName
        val operationResult = when (operation.operationType) {
            AppOperationType.INSTALL -> {
                fileInstaller(fileName).first {
                    it is LoadState.Success<*> || it is LoadState.Failure<*>
                }
            }
            AppOperationType.UPDATE -> {
                fileUpdater(fileName).first {
                    it is LoadState.Success<*> || it is LoadState.Failure<*>
                }
            }
            else -> null
        }
        // A Failure keeps its own type. Anything else, such as the null for an unsupported type,
        // gets a general failure.
        return if (operationResult is LoadState.Success<*>) {
            AppOperationState.ExecutionState.Success(operation)
        } else AppOperationState.ExecutionState.Failed(
            operation,
            (operationResult as? LoadState.Failure<*>)?.type
                ?: NullableGeneralFailure(Exception("Failed to install or update application."))
        )
    }

    /**
     * Works from packageName rather than the file name and maps the first Success or Failure the
     * same way installOrUpdate does.
     */
    suspend fun uninstall(operation: PreActivationAppOperation): AppOperationState {
        val operationResult = packageUninstaller(operation.packageName).first {
            it is LoadState.Success<*> || it is LoadState.Failure<*>
        }
        return if (operationResult is LoadState.Success<*>) {
            AppOperationState.ExecutionState.Success(operation)
        } else AppOperationState.ExecutionState.Failed(
            operation,
            (operationResult as? LoadState.Failure<*>)?.type
                ?: NullableGeneralFailure(Exception("Failed to uninstall application."))
        )
    }

}
