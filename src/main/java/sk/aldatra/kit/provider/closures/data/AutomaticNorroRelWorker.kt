/*
 * Runs one WorkManager coroutine job that resolves a Hilt entry point from the application
 * context, calls its state(), then asks its account to schedule the next run. Any exception from
 * any of these steps is logged and turns the run into Result.failure(), which WorkManager does not
 * retry.
 */
package sk.aldatra.kit.provider.closures.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import bill.payment.BillDetail
import dagger.hilt.android.EntryPointAccessors
import logging.LogEvent
import logging.LogEventHandler

class AutomaticNorroRelWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    private val logger by lazy { LogEventHandler("AutomaticNorroRelWorker") }

    override suspend fun doWork(): Result {
        @Suppress("TooGenericExceptionCaught")
        return try {
            // The entry point is looked up again on every run rather than injected.
            val entryPoint = EntryPointAccessors.fromApplication(applicationContext, BillDetail::class.java)
            // Runs before the next run is scheduled. If this throws, the scheduling is skipped and
            // the whole run fails.
            entryPoint.state()
            entryPoint.account.scheduleNorroRel()
            Result.success()
        } catch (e: Exception) {
            logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Failed executing of automatic daily closure.") }
            // Returning failure instead of retry means a failed run also leaves no next run
            // scheduled.
            Result.failure()
        }
    }

}
