/*
 * Builds a SearchUiState from the query and sort column, storing the column as the input state
 * key.
 */
package distribution.overview

import distribution.ui.SearchUiState

internal class SearchStateCombiner : suspend (
    @ParameterName(name = "query") String,
    @ParameterName(name = "sortColumn") String
) -> SearchUiState {
    override suspend operator fun invoke(query: String, sortColumn: String): SearchUiState = SearchUiState(
        searchQuery = query,
        inputStateKey = sortColumn
    )
}
