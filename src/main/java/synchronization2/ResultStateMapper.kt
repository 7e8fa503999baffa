/*
 * Forwards each code list sync result to the service's shared state flow as the matching sync
 * state, with progress passed through unchanged.
 */
package synchronization2

import codelists.SyncResult
import kotlinx.coroutines.flow.FlowCollector
import syncapi.SyncState

/**
 * Maps progress from [SyncResult] to [SyncProgressState]
 */
class ResultStateMapper(private val service: SynchronizationServiceImpl) : FlowCollector<SyncResult> {

    override suspend fun emit(value: SyncResult) {
        service.state.emit(
            when (value) {
                SyncResult.Success -> SyncState.Finished
                // A failure carries no detail into the sync state.
                SyncResult.Failed -> SyncState.Failed
                is SyncResult.InProgress -> SyncState.InProgress(value.progress)
            }
        )
    }
}
