package catalogsearch

internal class NavigateBackCoroutine(
    private val viewModel: CatalogSearchViewModel,
) {
    /**
     * With articles on the bill, the query is reset and navigation is skipped. Without a token it
     * just clears and navigates.
     */
    suspend operator fun invoke() {
        val accountId = viewModel.billManager.getAccessToken()
        if (accountId != null) {
            val saved = viewModel.paymentManager.isBillEmpty(accountId)
            if (!saved) {
                viewModel.searchQuery.value = ""
                return
            }
        }
        viewModel.billManager.clearPending()
        viewModel.navigationManager.emitEnd()
    }
}
