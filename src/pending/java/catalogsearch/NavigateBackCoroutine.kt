package catalogsearch

internal class NavigateBackCoroutine(
    private val viewModel: CatalogSearchViewModel,
) {
    /**
     * If saving fails, the session state is reset and navigation is skipped. Without a token it
     * just clears and navigates.
     */
    suspend operator fun invoke() {
        val accountId = viewModel.billManager.getAccessToken()
        if (accountId != null) {
            val saved = viewModel.catalogRepository.saveValue(accountId)
            if (!saved) {
                viewModel.sessionState.reset()
                return
            }
        }
        viewModel.billManager.clearPending()
        viewModel.navigationManager.navigateBack()
    }
}
