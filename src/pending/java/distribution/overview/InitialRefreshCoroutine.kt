package distribution.overview

/**
 * Opens the more-actions menu only while the scanner still requires input; otherwise does nothing.
 */
private suspend fun DistributionScreenViewModel.initialRefreshCoroutine() {
    if (scanner.isInputRequired()) {
        showMoreActionsMenu()
    }
}
