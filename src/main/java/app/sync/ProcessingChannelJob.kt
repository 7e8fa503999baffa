/*
 * Runs document synchronization. It sets stateFlow to SyncRetryPolicy, then for each Unit received
 * on triggerChannel runs the unsent-documents use case and then the unsent-bills use case. On
 * SynchronizationInterruptedException it logs, sets stateFlow to SyncDefaults and rethrows.
 */
package app.sync

import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow
import logging.LogEvent
import sync.unsent.SyncDefaults
import sync.unsent.SyncRetryPolicy

class ProcessingChannelJob(
    private val service: DocumentsSynchronizationServiceImpl
) {

    suspend fun run() {
        try {
            service.stateFlow.value = SyncRetryPolicy
            try {
                // Triggers are handled one at a time; this suspends until the channel closes or
                // the job is cancelled.
                service.triggerChannel.receiveAsFlow().collect(
                    ProcessingChannelCollector(service)
                )
            } catch (e: SynchronizationInterruptedException) {
                service.logger {
                    LogEvent.ThrowableEvent.ErrorThrowableEvent(
                        e, "Documents synchronization was interrupted."
                    )
                }
                service.stateFlow.value = SyncDefaults
                // Rethrown so the coroutine still ends as cancelled.
                throw e
            }
        } finally {
            // Cleared on exit, if it still refers to this run, so a later connection can launch a new run.
            if (service.triggerJob === currentCoroutineContext()[Job]) {
                service.triggerJob = null
            }
        }
    }

    class ProcessingChannelCollector(
        private val service: DocumentsSynchronizationServiceImpl
    ) : FlowCollector<Unit> {

        override suspend fun emit(value: Unit) {
            processEmit()
        }

        suspend fun processEmit() {
            // Each use case flow is collected to completion with its values discarded, so bills
            // start only after documents finish.
            service.sendUnsentDocumentsUseCase().collect {}
            service.sendUnsentBillsUseCase().collect {}
        }
    }
}
