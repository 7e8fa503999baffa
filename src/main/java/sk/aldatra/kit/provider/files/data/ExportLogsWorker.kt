/*
 * Exports log files from a WorkManager coroutine job: doWork resolves the files repository through
 * Hilt EntryPoints, collects the log files and uploads them. Any exception is logged and reported
 * as Result.failure(), so WorkManager does not retry. getForegroundInfo supplies the notification
 * used when this work runs in the foreground. It builds that notification from the document and
 * the global app config.
 */
package sk.aldatra.kit.provider.files.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.config.AppConfig
import app.config.FilesRepository
import app.document.contract.HasDocument
import dagger.hilt.EntryPoints as EntryPointResolver
import logging.LogEvent
import logging.LogEventHandler

class ExportLogsWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    private val logger by lazy { LogEventHandler("ExportLogsWorker") }

    override suspend fun doWork(): Result {
        logger { LogEvent.MessageEvent.WarningMessageEvent("doWork()") }

        @Suppress("TooGenericExceptionCaught")
        return try {
            val filesRepository = EntryPointResolver.get(applicationContext, FilesRepository::class.java)
            // Collection and upload happen in one chain, so a failure in either step fails the
            // whole run.
            filesRepository.getLogFiles().uploadLogFiles()
            Result.success()
        } catch (e: Exception) {
            logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Exporting logs failed.") }
            Result.failure()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val document = EntryPointResolver.get(applicationContext, HasDocument::class.java).getDocument()
        val notification = document.createNotification(AppConfig.config)
        // The notification id is fixed at 1, and the foreground service type is 0, so no type
        // flags are set.
        return ForegroundInfo(1, notification, 0)
    }
}
