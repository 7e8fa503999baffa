package distribution.overview

import app.sync4.SyncMode

private suspend fun DistributionScreenViewModel.conflictDialogActionCoroutine(action: SyncMode) {
    isDownloading.value = true
    // REPLACE clears local data before downloading; MERGE downloads without clearing what is
    // already stored.
    val state = when (action) {
        SyncMode.REPLACE -> {
            documentRepository.syncDownloads(clearBeforeDownload = true)
        }
        SyncMode.MERGE -> {
            documentRepository.syncDownloads(clearBeforeDownload = false)
        }
    }
    handleEvent(state)
    isDownloading.value = false
}
