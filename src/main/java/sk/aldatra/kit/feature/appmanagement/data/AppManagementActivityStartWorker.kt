package sk.aldatra.kit.feature.appmanagement.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import management.AppManagementTarget
import sk.aldatra.kit.feature.appmanagement.presentation.AppManagementActivity

/**
 * Shows the runtime app management screen again once the delay that AppManagementActivityScheduler
 * set after a postpone has passed; the operations may be postponed again.
 */
class AppManagementActivityStartWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        AppManagementActivity.start(applicationContext, AppManagementTarget.Runtime(postponeForbidden = false))
        return Result.success()
    }
}
