package distribution.overview

private suspend fun DistributionScreenViewModel.downloadDocumentsCoroutine() {
    if (scanner.isInputRequired()) {
        showMoreActionsMenu()
    } else {
        // The flag stays set from the load until its result is handled, so progress shows
        // throughout.
        isDownloading.value = true
        val state = documentRepository.loadDocuments()
        handleEvent(state)
        isDownloading.value = false
    }
}
