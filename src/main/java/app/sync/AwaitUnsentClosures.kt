package app.sync

import app.closure2.ClosureStatus
import app.status.LoadState
import database.asResourceFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

/**
 * Watches the closed closures that the portal has not received yet, and sends one trigger each
 * time their presence changes.
 */
suspend fun UnsentClosuresCollector(service: DocumentsSynchronizationServiceImpl) {
    service.notifier.database.closureQueries
        .selectUnsentByStatus(ClosureStatus.CLOSED)
        .asResourceFlow(service.notifier.dispatcher)
        .mapNotNull { (it as? LoadState.Success)?.data?.isNotEmpty() }
        .distinctUntilChanged()
        .collect { AwaitUnsentClosures(service)(it) }
}

class AwaitUnsentClosures(private val service: DocumentsSynchronizationServiceImpl) {
    /**
     * triggerValue is ignored, so every emission, true or false, sends one trigger.
     */
    suspend operator fun invoke(triggerValue: Boolean) {
        service.triggerChannel.send(Unit)
    }
}
