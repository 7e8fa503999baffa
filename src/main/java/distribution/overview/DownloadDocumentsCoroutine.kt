/*
 * Loads the documents unless the scanner still needs input, in which case it only opens the
 * more-actions menu. The downloading flag wraps both the load and its handleEvent.
 */
package distribution.overview

internal class DownloadDocumentsCoroutine(private val viewModel: DistributionScreenViewModel) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Unit = with(viewModel) {
        if (scanner.isInputRequired()) {
            showMoreActionsMenu()
        } else {
            isDownloading.value = true
            val state = documentRepository.loadDocuments()
            handleEvent(state)
            isDownloading.value = false
        }
    }
}
