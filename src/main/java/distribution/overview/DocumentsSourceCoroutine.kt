/*
 * Pairs the current search state with the selected sort type, giving the pair that
 * specialFlatMapCoroutine splits to query and sort the documents.
 */
package distribution.overview

import distribution.ui.SearchUiState
import distribution.ui.SortUiState

internal class DocumentsSourceCoroutine : suspend (
    @ParameterName(name = "searchQuery") SearchUiState,
    @ParameterName(name = "sortOption") SortUiState.InputType
) -> Pair<SearchUiState, SortUiState.InputType> {
    override suspend operator fun invoke(
        searchQuery: SearchUiState,
        sortOption: SortUiState.InputType
    ): Pair<SearchUiState, SortUiState.InputType> = searchQuery to sortOption
}
