package app.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.appmanagement.data.AppManagementDependencies
import dagger.hilt.android.EntryPointAccessors
import logging.LogEvent.MessageEvent.DebugMessageEvent
import logging.LogEventHandler

/**
 * Runs once the operations were postponed and the management screen closed: the runtime screen
 * stops the app operation scheduler while it is open, and only its run-to-the-end path starts it
 * again, so this worker starts it again on the postpone path.
 */
class PostponeWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    private val logger by lazy { LogEventHandler(TAG) }

    override suspend fun doWork(): Result {
        logger { DebugMessageEvent("doWork()") }
        EntryPointAccessors.fromApplication(applicationContext, AppManagementDependencies::class.java)
            .appDao.value.onStart()
        return Result.success()
    }

    companion object {
        private const val TAG = "PostponeWorker"

        /**
         * Only one postpone run is kept; a new postpone replaces a pending one.
         */
        fun enqueue(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                TAG,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<PostponeWorker>().build(),
            )
        }
    }
}
