/*
 * Turns the unsent-bill count into sync triggers. The count is debounced by five seconds. Each
 * settled value is logged when it is positive, and then one Unit is sent on the service's
 * conflated trigger channel.
 */
package app.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import logging.LogEvent

suspend fun CoroutineScope.collectUnsentBills(service: DocumentsSynchronizationServiceImpl) {
    service.clock
        .observeCount()
        .debounce(5.toDuration(DurationUnit.SECONDS))
        .collectLatest { notSent ->
            AwaitUnsentBills(service).invoke(notSent)
        }
}

class AwaitUnsentBills(private val service: DocumentsSynchronizationServiceImpl) {

    suspend operator fun invoke(unsentBillsCount: Long) {
        // A count of zero still sends the trigger below. Only the log line depends on the count.
        if (unsentBillsCount > 0) {
            service.logger { LogEvent.MessageEvent.InfoMessageEvent("$unsentBillsCount unsent bills were detected.") }
        }
        service.triggerChannel.send(Unit)
    }
}
