package syncapi

/**
 * The state of the synchronization with the server, as [SynchronizationService.state] holds it.
 */
sealed interface SyncState {
    data object Idle : SyncState

    data class InProgress(val progress: Float) : SyncState

    data object Failed : SyncState

    data object Finished : SyncState
}
