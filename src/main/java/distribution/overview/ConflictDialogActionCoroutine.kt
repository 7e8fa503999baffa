/*
 * Runs the sync chosen in the conflict dialog. REPLACE calls syncDownloads with ready true, and
 * MERGE calls it with ready false. The downloading flag is set before the sync and cleared only
 * after handleEvent has processed the result.
 */
package distribution.overview

import app.sync4.SyncMode

internal class ConflictDialogActionCoroutine(private val viewModel: DistributionScreenViewModel, private val action: SyncMode) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Unit = with(viewModel) {
        isDownloading.value = true
        val state = when (action) {
            SyncMode.REPLACE -> {
                documentRepository.syncDownloads(ready = true)
            }
            SyncMode.MERGE -> {
                documentRepository.syncDownloads(ready = false)
            }
        }
        handleEvent(state)
        isDownloading.value = false
    }
}
