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
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import logging.LogEventHandler

class RunAutoPreActivationAppOperationsUseCase(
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
     * Success means a non-null success value from installedChecker; a failure or null data both
     * yield DeletionFailedState.
     */
    suspend fun cleanUp(operation: PreActivationAppOperation): AppOperationState {
        val source = operation.fileRemoteSource
        return if (installedChecker(source.fileName).successOrNull() == null) {
            AppOperationState.DeletionState.DeletionFailedState(operation)
        } else {
            AppOperationState.DeletionState.DeletionSuccessState(operation)
        }
    }

    suspend fun installOrUpdate(operation: PreActivationAppOperation): AppOperationState {
        val fileName = operation.fileRemoteSource.fileName
        // first waits for a Success or Failure and skips other states; it throws if the flow ends
        // without one.
        val operationResult = when (operation.operationType) {
            AppOperationType.INSTALL -> {
                fileInstaller(fileName).first {
                    it is LoadState.Success || it is LoadState.Failure
                }
            }
            AppOperationType.UPDATE -> {
                fileUpdater(fileName).first {
                    it is LoadState.Success || it is LoadState.Failure
                }
            }
            else -> null
        }
        // Types other than INSTALL and UPDATE give a null result, so they always fail with the
        // generic exception.
        return if (operationResult is LoadState.Success<*>) {
            AppOperationState.ExecutionState.ExecutionSuccessState(operation)
        } else AppOperationState.ExecutionState.ExecutionFailedState(
            operation,
            (operationResult as? LoadState.Failure)?.type
                ?: NullableGeneralFailure(Exception("Failed to install or update application."))
        )
    }

    /**
     * Uninstall targets the package name rather than the file name used by install and update.
     */
    suspend fun uninstall(operation: PreActivationAppOperation): AppOperationState {
        val operationResult = packageUninstaller(operation.packageName).first {
            it is LoadState.Success || it is LoadState.Failure
        }
        return if (operationResult is LoadState.Success<*>) {
            AppOperationState.ExecutionState.ExecutionSuccessState(operation)
        } else AppOperationState.ExecutionState.ExecutionFailedState(
            operation,
            (operationResult as? LoadState.Failure)?.type
                ?: NullableGeneralFailure(Exception("Failed to uninstall application."))
        )
    }

}
