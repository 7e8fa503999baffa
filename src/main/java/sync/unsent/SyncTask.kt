package sync.unsent

import kotlinx.coroutines.flow.StateFlow

/**
 * The documents synchronization: [start] begins sending unsent documents and bills whenever they
 * appear and the network is up; [stateFlow] tells what it is doing.
 */
interface SyncTask {
    val stateFlow: StateFlow<DocumentsSyncState>

    fun start()
}
