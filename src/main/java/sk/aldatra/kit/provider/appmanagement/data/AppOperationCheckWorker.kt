/*
 * Runs as a WorkManager coroutine job that pulls the current runtime app operations, checks each
 * one's install status and records the outcome through DAOs taken from the Hilt application entry
 * point. Failures are reported with fileDao.sendStatus, except for the already-installed and
 * already-uninstalled cases. Valid operations, and those whose remote file is unavailable, are
 * stored with operationDao.saveClosureBill under one id from fetchTaxNumbers. After the loop,
 * hasRemainingOperations decides between calling appDao.onStart then onError, or
 * versionDao.dispatch. A failed operation fetch ends the run with retry, and any thrown exception
 * ends it with failure.
 */
package sk.aldatra.kit.provider.appmanagement.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.appmanagement.data.AppManagementDependencies
import app.download.model.Operation
import app.flow.successOrNull
import app.install.validation.InstallStatus
import app.operation2.RuntimeAppOperation
import dagger.hilt.android.EntryPointAccessors
import logging.LogEvent
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent as ExceptionEvent
import logging.LogEvent.MessageEvent.DebugMessageEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent
import logging.LogEventHandler

class AppOperationCheckWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    private val logger: (() -> LogEvent) -> Unit by lazy { LogEventHandler(TAG) }

    override suspend fun doWork(): Result = try {
        logger { DebugMessageEvent("doWork()") }

        val appManagementDeps = EntryPointAccessors.fromApplication(
            applicationContext,
            AppManagementDependencies::class.java
        )
        val operationSource = appManagementDeps.operationSource
        // If the source yields no success value, the job returns retry before any DAO is touched,
        // so WorkManager schedules it again.
        val appOperationsList = operationSource
            .invoke()
            .successOrNull()
            ?: return Result
                .retry()
                .also { logger { WarningMessageEvent("Obtaining of runtime app operations failed.") } }

        val operationDao = appManagementDeps.operationDao
        val fileDao = appManagementDeps.fileDao
        // One id is fetched up front and shared by every operation saved in the loop below.
        val operationId = operationDao
            .fetchTaxNumbers()

        appOperationsList.forEach { validOperation ->
            val operation = validOperation.operation as RuntimeAppOperation
            when (val failureStatus = validOperation.status) {
                is InstallStatus.FailureStatus -> {
                    // Already installed or already uninstalled apps are not reported as failed
                    if (
                        failureStatus !is InstallStatus.FailureStatus.SameVersionAlreadyInstalled
                        && failureStatus !is InstallStatus.FailureStatus.AppAlreadyUninstalled
                    ) {
                        fileDao.sendStatus(
                            operation.taskId,
                            operation.versionId,
                            Operation.AppOperationStatus.FAILED,
                            failureStatus.message
                        )
                    }

                    // An unavailable remote file is reported as FAILED above and still saved here;
                    // its saved entry is then set to PENDING with the same failure message.
                    if (failureStatus is InstallStatus.FailureStatus.AppRemoteFileNotAvailable) {
                        val savedOperation = operationDao.saveClosureBill(operationId, operation)
                        operationDao.updateBillItem(
                            operationId = savedOperation,
                            status = Operation.AppOperationStatus.PENDING,
                            message = failureStatus.message
                        )
                    }
                }

                InstallStatus.Valid -> {
                    operationDao.saveClosureBill(operationId, operation)
                }
            }
        }
        // This check runs only after every operation has been processed, so it sees the entries
        // saved in the loop.
        if (operationDao.hasRemainingOperations()) {
            val appDao = appManagementDeps.appDao.value
            appDao.onStart()

            appDao.onError()
        } else {
            val versionDao = appManagementDeps.versionDao
            versionDao.dispatch()
        }

        logger { WarningMessageEvent("Runtime app operations checked.") }

        Result.success()
    } catch (e: Exception) {
        // The catch also covers DAO and entry point errors, so none of them propagate out of
        // doWork.
        logger { ExceptionEvent(e, "Failed executing of app operation check.") }
        Result.failure()
    }

    companion object {
        private const val TAG = "AppOperationCheckWorker"
    }
}
