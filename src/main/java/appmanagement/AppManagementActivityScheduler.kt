/*
 * Replaces any pending app-management work with a single one-time WorkManager request that runs
 * AppManagementActivityStartWorker after the given number of minutes.
 */
package appmanagement

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import domain.AppManagementScheduler
import logging.LogEvent
import logging.LogEventHandler
import sk.aldatra.kit.feature.appmanagement.data.AppManagementActivityStartWorker
import java.util.concurrent.TimeUnit

/**
 * Schedules an action to display the app management activity after some time.
 */
internal class AppManagementActivityScheduler(private val workManager: WorkManager) :
    AppManagementScheduler {

    /**
     * The logger is created lazily, on the first log call.
     */
    private val logger by lazy { LogEventHandler("AppManagementActivitySchedulerImpl") }

    override fun schedule(delayMinutes: Long) {
        // Only one request should be pending at any given time.
        workManager.cancelAllWorkByTag(APP_MANAGEMENT_WORK_TAG)
        logger { LogEvent.MessageEvent.DebugMessageEvent("Scheduling app management activity start with delay of $delayMinutes minutes.") }
        val manageWork = OneTimeWorkRequestBuilder<AppManagementActivityStartWorker>()
            .addTag(APP_MANAGEMENT_WORK_TAG)
            .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
            .build()
        // The returned operation is not awaited, so the next log only means the request was handed
        // to WorkManager.
        workManager.enqueue(listOf(manageWork))
        logger { LogEvent.MessageEvent.DebugMessageEvent("App management activity start scheduled.") }
    }

    companion object {
        /**
         * Cancellation and enqueue share this tag, so each schedule call restarts the delay rather
         * than adding a second request.
         */
        private const val APP_MANAGEMENT_WORK_TAG = "AppManagementActivityWork"
    }

}
