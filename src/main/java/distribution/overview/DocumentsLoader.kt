package distribution.overview

import designation.DocumentLinkHolder
import designation.DocumentSortKey
import designation.SortedDocumentsMapper
import distribution.model.DistributionDocument
import distribution.ui.DistributionDocumentsUiState
import distribution.ui.SearchUiState
import distribution.ui.SortUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Loads the stored distribution documents that match the search, in the chosen order, as the
 * overview's list state; each new search or order loads them again.
 */
internal class DocumentsLoader(
    private val holder: DocumentLinkHolder,
) : suspend (FlowCollector<DistributionDocumentsUiState>, Pair<SearchUiState, SortUiState.InputType>) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<DistributionDocumentsUiState>,
        source: Pair<SearchUiState, SortUiState.InputType>,
    ) {
        val (search, sort) = source
        val key = when (sort) {
            SortUiState.InputType.Date -> DocumentSortKey.DATE
            SortUiState.InputType.Number -> DocumentSortKey.NUMBER
            SortUiState.InputType.Price -> DocumentSortKey.PRICE
            SortUiState.InputType.Type -> DocumentSortKey.TYPE
        }
        holder.store.getAllDocuments(search.searchQuery)
            .collect(SortedDocumentsMapper<Any?>(DocumentsFlowMapper<List<DistributionDocument>>(collector), key))
    }
}
