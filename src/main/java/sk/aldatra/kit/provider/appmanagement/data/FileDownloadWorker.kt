/*
 * Runs as a WorkManager coroutine worker that downloads each pending file reported by the
 * operation DAO and records its progress. doWork first promotes itself to the foreground when
 * DeviceInfo.atLeastApi29 is false, then resolves its DAOs and selector through a Hilt entry
 * point. It handles the files one at a time, mapping each LoadState into file and operation status
 * updates. It ends by calling versionDao.dispatch on both the no-files path and the normal path.
 */
package sk.aldatra.kit.provider.appmanagement.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.appmanagement.data.AppManagementDefaults
import app.appmanagement.data.AppManagementSources
import dagger.hilt.EntryPoints as EntryPointResolver
import app.document.contract.HasDocument
import app.download.model.File.DomainDownloadState
import app.download.model.Operation.AppOperationStatus
import logging.LogEvent
import logging.LogEventHandler
import app.status.LoadState
import app.storage.usecase.DownloadFileToStorageUseCase
import app.packagefiles.DownloadAppPackageCoroutine
import kotlinx.coroutines.flow.flow
import app.flow.DeviceInfo
import app.flow.successOrNull

class FileDownloadWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    /**
     * The logger is created on first use and tags every event with the worker name.
     */
    private val logger: LogEventHandler by lazy {
        LogEventHandler("FileDownloadWorker")
    }

    override suspend fun doWork(): Result {
        return try {
            logger { LogEvent.MessageEvent.DebugMessageEvent("doWork()") }

            // When this runs, it happens before any download starts, and it uses the notification
            // built by getForegroundInfo.
            if (!DeviceInfo.atLeastApi29) {
                setForeground(getForegroundInfo())
            }

            val dependencies = EntryPointResolver
                .get(applicationContext, AppManagementSources::class.java)
            val operationDao = dependencies.operationDao
            // A null result covers any non-success outcome, so the worker logs a warning, still
            // dispatches, and reports success without downloading anything.
            val files = operationDao.observeBillTypes().successOrNull()
            if (files == null) {
                logger { LogEvent.MessageEvent.WarningMessageEvent("Files to download are not available.") }
                dependencies.versionDao.dispatch()
                return Result.success()
            }
            val selectSourceFileUseCase = dependencies.sourceFileSelector
            val fileDao = dependencies.fileDao
            // Each flow is fully collected before the next file begins, because collect suspends
            // until the download coroutine finishes emitting.
            files.forEach { file ->
                flow {
                    // The download coroutine receives this FlowCollector and emits Loading,
                    // Success and Failure states for the given URL and file name into it.
                    DownloadAppPackageCoroutine(selectSourceFileUseCase, downloadUrl = file.url, targetFileName = file.fileName)(this)
                }.collect { downloadState ->
                    when (downloadState) {

                        is LoadState.Failure -> {
                            // The status is reported only when the operation has both ids
                            operationDao.fetchClosureTips(file.operationId)?.let { (primaryId, secondaryId) ->
                                fileDao.sendStatus(
                                    taskId = primaryId.toInt(),
                                    versionId = secondaryId.toInt(),
                                    status = AppOperationStatus.FAILED,
                                    reason = downloadState.type.toString()
                                )
                            }
                            // The file is marked DOWNLOAD_FAILED whether or not the ids were
                            // found, so the file state records the failure even when no status is
                            // sent.
                            operationDao.updateBillStatus(
                                fileId = file.fileId,
                                lookupEntity = DomainDownloadState.DOWNLOAD_FAILED
                            )
                        }

                        is LoadState.Loading -> logger { LogEvent.MessageEvent.WarningMessageEvent("Preparing to download app package ${file.fileName}.") }

                        is LoadState.Success -> {
                            // Only the Downloading and Downloaded results change stored state, and
                            // every other success payload is ignored.
                            when (downloadState.data) {
                                is DownloadFileToStorageUseCase.DownloadState.Downloading -> {
                                    operationDao.updateBillStatus(
                                        fileId = file.fileId,
                                        lookupEntity = DomainDownloadState.DOWNLOADING
                                    )
                                }
                                // Downloaded is matched by equality rather than by type, and one
                                // call both marks the file DOWNLOADED and sets the operation to
                                // PREPARED with no error.
                                DownloadFileToStorageUseCase.DownloadState.Downloaded -> {
                                    operationDao.updateBillPayment(
                                        operationId = file.operationId,
                                        fileId = file.fileId,
                                        lookupEntity = DomainDownloadState.DOWNLOADED,
                                        appOperationStatus = AppOperationStatus.PREPARED,
                                        transactionError = null
                                    )
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
            // This runs only when every file's flow completed without throwing.
            dependencies.versionDao.dispatch()
            Result.success()
        } catch (e: Exception) {
            // Any exception skips the remaining files and the final dispatch, and Result.failure
            // tells WorkManager not to retry this run.
            logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Failed executing of app operation check.") }
            Result.failure()
        }
    }

    /**
     * Each call builds a fresh notification from the document's defaults. It is wrapped with
     * notification id 2 and foreground service type 0.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val document = EntryPointResolver
            .get(applicationContext, HasDocument::class.java)
            .getDocument()
        val notification = document.createNotification(AppManagementDefaults.defaults)
        return ForegroundInfo(
            2,
            notification,
            0
        )
    }
}
