/*
 * Turns listener callbacks into WorkManager jobs, with WorkManager holding the schedule.
 * onBillEvent queues a delayed check worker, and onError queues a download worker. onStart cancels
 * downloads and onStop cancels checks, finding the jobs by the same string tags used when they
 * were queued. Changing a tag in one place but not the other leaves the cancel calls with nothing
 * to match.
 */
package app.appmanagement.data

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import app.bills.data.BillSyncListener as AppOperationScheduler
import app.operation2.AppOperationCheckInitialDelay as AppOperationCheckDelay
import androidx.work.WorkManager
import logging.LogEvent
import logging.LogEventHandler
import sk.aldatra.kit.provider.appmanagement.data.AppOperationCheckWorker
import sk.aldatra.kit.provider.appmanagement.data.FileDownloadWorker

class AppOperationSchedulerImpl(private val workManager: WorkManager) : AppOperationScheduler {

    /**
     * Lazily built logger with its own tag, separate from the mapper logger in this package.
     */
    private val lazyLogger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("AppManagementSchedulerImpl") }

    override fun onBillEvent(initialDelay: AppOperationCheckDelay) {
        lazyLogger {
            LogEvent.MessageEvent.DebugMessageEvent(
                "Scheduling app operation check after ${initialDelay.delay} ${initialDelay.timeUnit}.",
            )
        }

        // The check waits the given delay and then also waits for any network connection.
        val checkWorkRequest =
            OneTimeWorkRequestBuilder<AppOperationCheckWorker>()
                .addTag("AppOperationCheckWorker")
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .setInitialDelay(initialDelay.delay, initialDelay.timeUnit)
                .build()
        // A plain enqueue with no unique name, so each call adds another check. Earlier pending
        // checks stay queued.
        workManager.enqueue(listOf(checkWorkRequest))

        lazyLogger { LogEvent.MessageEvent.DebugMessageEvent("App operation check scheduled.") }
    }

    /**
     * The tag must equal the one added in onError, or queued downloads survive this call.
     */
    override fun onStart() {
        // Cancel all scheduled download jobs
        workManager.cancelAllWorkByTag("AppOperationDownloadWorker")
    }

    /**
     * Removes checks queued by onBillEvent, including ones still waiting out their delay.
     */
    override fun onStop() {
        // Stop App operation check
        workManager.cancelAllWorkByTag("AppOperationCheckWorker")
    }

    override fun onError() {
        lazyLogger { LogEvent.MessageEvent.DebugMessageEvent("Scheduling file download.") }

        // Runs as soon as a network is connected and storage is not low. No delay is set.
        val downloadWorkRequest = OneTimeWorkRequestBuilder<FileDownloadWorker>()
            .addTag("AppOperationDownloadWorker")
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresStorageNotLow(true)
                    .build(),
            )
            .build()

        // With APPEND_OR_REPLACE, WorkManager queues this download after pending work, or starts a
        // new chain if that work failed or was cancelled.
        workManager.enqueueUniqueWork("AppOperationDownloadWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, listOf(downloadWorkRequest))

        lazyLogger { LogEvent.MessageEvent.DebugMessageEvent("File download scheduled.") }
    }
}
