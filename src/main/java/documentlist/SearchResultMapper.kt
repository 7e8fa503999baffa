/*
 * Adapts a search-action callback into a SnackbarResult handler. Each result is wrapped in
 * OnInfoMessageResult and then forwarded.
 */
package documentlist

import search.SearchAction as DocumentListWithSearchBarAction
import ui.common.SnackbarResult

class SearchResultMapper(
    private val onResult: (DocumentListWithSearchBarAction) -> Unit,
) : (SnackbarResult) -> Unit {
    override fun invoke(result: SnackbarResult) {
        onResult(DocumentListWithSearchBarAction.OnInfoMessageResult(result))
    }
}
