package sk.aldatra.kit.provider.closures.data

import G7.f_2
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import bill.payment.BillDetail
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
            val entryPoint = f_2.c(applicationContext, BillDetail::class.java)
            // Runs before the account update. If this throws, the update is skipped and the whole
            // run fails.
            entryPoint.state().execute()
            entryPoint.account().update()
            Result.success()
        } catch (e: Exception) {
            logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Failed executing of automatic daily closure.") }
            // Any exception ends as failure, not retry, so WorkManager does not rerun this work.
            Result.failure()
        }
    }

}
