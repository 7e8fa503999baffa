package synchronization2

import codelists.SyncResult
import kotlinx.coroutines.flow.FlowCollector
import trigger.SyncProgressState

/**
 * Maps progress from [SyncResult] to [SyncProgressState]
 */
class ResultStateMapper(private val service: SynchronizationServiceImpl) : FlowCollector<SyncResult> {

    /**
     * Each result is pushed to service.state. The InProgress progress is passed on unchanged, with
     * no conversion.
     */
    override suspend fun emit(value: SyncResult) {
        service.state.emit(
            when (value) {
                SyncResult.Success -> SyncProgressState.Finished
                SyncResult.Failed -> SyncProgressState.Failed
                is SyncResult.InProgress -> SyncProgressState.InProgress(value.progress)
            }
        )
    }
}
