/*
 * A callable that sends a NavigateBack action to the search view model.
 */
package catalogsearch

import navigation.NavigationEvent.NavigateBack

class ResetSelectionHandler(
    private val viewModel: CatalogSearchViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onAction(NavigateBack)
    }

}
