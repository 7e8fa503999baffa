package app.discovery

import app.discovery.model.ResolveResult
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

// Appends a resolved service to the discovery state while holding the manager's lock.
suspend fun NsdDiscoveryManager.addResolvedService(
    result: ResolveResult
) = mutex.withLock {
    _discoveryState.update {
        // result must be a ResolvedService; passing a ResolveError throws ClassCastException while
        // the lock is held.
        it.copy(services = it.services + (result as ResolveResult.ResolvedService).service)
    }
}
