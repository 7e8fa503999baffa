package distribution.overview

/**
 * Navigates up by signalling the end of this screen to the navigation manager.
 */
private suspend fun DistributionScreenViewModel.navigateUpCoroutine() {
    navigationManager.emitEnd()
}
