/*
 * Loads the catalog by running the repository with the bill manager and false.
 */
package catalogsearch

internal class CatalogSearchViewModelInitCoroutine(
    private val viewModel: CatalogSearchViewModel,
) {
    suspend operator fun invoke() {
        viewModel.catalogRepository.execute(viewModel.billManager, false)
    }
}
