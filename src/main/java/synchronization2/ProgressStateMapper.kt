/*
 * Translates each article download state into a sync state and publishes it on the service's
 * shared state flow.
 */
package synchronization2

import app.articles.DownloadState
import kotlinx.coroutines.flow.FlowCollector
import syncapi.SyncState

/**
 * Maps progress from [DownloadState] to [SyncProgressState]
 */
class ProgressStateMapper(private val service: SynchronizationServiceImpl) : FlowCollector<DownloadState> {

    override suspend fun emit(value: DownloadState) {
        service.state.emit(
            when (value) {
                // Both success and unsupported images count as a finished sync.
                DownloadState.Success,
                DownloadState.ImagesNotSupported -> SyncState.Finished

                DownloadState.DownloadFailed -> SyncState.Failed

                is DownloadState.Loading -> SyncState.InProgress(value.percentage.toFloat())
            }
        )
    }
}
