/*
 * Enqueues one background run of ExportLogsWorker through WorkManager, adding a new independent
 * request on every call.
 */
package app.config

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import logging.LogEvent
import logging.LogEventHandler
import sk.aldatra.kit.provider.files.data.ExportLogsWorker

class ExportLogScheduler(private val appContext: Context) {
    private val logger by lazy { LogEventHandler("ExportLogScheduler") }

    fun runOnce() {
        logger { LogEvent.MessageEvent.WarningMessageEvent("runOnce()") }
        // Expedited running is requested, but when the expedited quota is used up WorkManager runs
        // the request as ordinary work instead of rejecting it.
        val work = OneTimeWorkRequestBuilder<ExportLogsWorker>()
            .setExpedited(policy = OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
        // Plain enqueue rather than unique work, so repeated calls can queue several exports.
        WorkManager.getInstance(appContext).enqueue(work)
    }

}
