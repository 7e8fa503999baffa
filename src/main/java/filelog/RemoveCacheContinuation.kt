/*
 * Deletes the cache directory's contents bottom-up, so children go before their folders; a
 * SecurityException silently stops the walk.
 */
package filelog

import kotlinx.coroutines.withContext

suspend fun LogWriter.removeCacheLogFiles() {
    withContext(ioDispatcher) {
        cacheLogDir().apply {
            try {
                walkBottomUp().fold(initial = true, operation = { allWasDeleted, file ->
                    (file.delete() || !file.exists()) && allWasDeleted
                })
            } catch (e: SecurityException) {
                // do nothing
            }
        }
    }
}
