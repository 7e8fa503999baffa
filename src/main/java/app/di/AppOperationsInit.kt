/*
 * Suspends until the device has a pairing id, logging before and after the wait, then stops the
 * app operation check queue and requeues it with a delay of 2.
 */
package app.di

import app.operation2.AppOperationCheckInitialDelay as AppOperationCheckDelay
import kotlinx.coroutines.flow.first
import logging.LogEvent
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication

class AppOperationsInit(private val application: FiskalProMobileApplication) {

    suspend fun start() {
        // Wait until the device is activated before rescheduling the app operation check.
        application.logSink.invoke { LogEvent.MessageEvent.InfoMessageEvent("Awaiting device activated.") }
        // first { it } resumes on the first true value, which may already be the current one; if
        // the flow completes without true, first throws NoSuchElementException.
        application.activationsRepository.hasPairingId.first { it }
        application.logSink.invoke { LogEvent.MessageEvent.InfoMessageEvent("Device activated, rescheduling app operation check.") }
        application.rescheduleAppOperationCheckUseCase.queue.onStop()
        application.rescheduleAppOperationCheckUseCase.queue.onBillEvent(AppOperationCheckDelay(2))
    }
}
