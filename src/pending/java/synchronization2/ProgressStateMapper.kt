package synchronization2

import app.articles.DownloadState
import kotlinx.coroutines.flow.FlowCollector
import trigger.SyncProgressState

/**
 * Maps progress from [DownloadState] to [SyncProgressState]
 */
class ProgressStateMapper(private val service: SynchronizationServiceImpl) : FlowCollector<DownloadState> {

    /**
     * Each download state is pushed to service.state, and emit suspends until it is accepted.
     */
    override suspend fun emit(value: DownloadState) {
        service.state.emit(
            when (value) {
                // An unsupported images state ends as Finished, not Failed.
                DownloadState.Success,
                DownloadState.ImagesNotSupported -> SyncProgressState.Finished

                DownloadState.DownloadFailed -> SyncProgressState.Failed

                is DownloadState.Loading -> SyncProgressState.InProgress(value.percentage.toFloat())
            }
        )
    }
}
