package syncapi

import kotlinx.coroutines.flow.StateFlow

/**
 * Runs the synchronization with the server and tells its current [SyncState].
 */
interface SynchronizationService {
    val state: StateFlow<SyncState>
}
