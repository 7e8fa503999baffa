/*
 * Feeds a collector of document UI states with the stored documents that match the search query,
 * sorted by the chosen column. The search and sort pair is split: the query goes to
 * getAllDocuments and the sort type picks a DocumentSortKey. Each collection of the wrapping flow
 * then passes the documents through SortedDocumentsMapper and DocumentsFlowMapper to the
 * collector.
 */
package distribution.overview

import designation.DocumentLinkHolder
import designation.DocumentSortKey
import designation.SortedDocumentsMapper
import distribution.model.DistributionDocument
import distribution.ui.DistributionDocumentsUiState
import distribution.ui.SearchUiState
import distribution.ui.SortUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<DistributionDocumentsUiState>.specialFlatMapCoroutine(it: Pair<SearchUiState, SortUiState.InputType>, sortingRepository: DocumentLinkHolder) {
    val (searchState, sortState) = it
    val documents = sortingRepository
        .store
        .getAllDocuments(searchState.searchQuery)
    // This when has no else branch, so each InputType maps to its own key; for example, Price
    // sorts by PRICE.
    val documentSortKey = when (sortState) {
        SortUiState.InputType.Number -> DocumentSortKey.NUMBER
        SortUiState.InputType.Date -> DocumentSortKey.DATE
        SortUiState.InputType.Type -> DocumentSortKey.TYPE
        SortUiState.InputType.Price -> DocumentSortKey.PRICE
    }
    // Sorted documents are mapped to the UI state before reaching this collector
    emitAll(
        object : Flow<DistributionDocumentsUiState> {
            // emitAll suspends until the documents flow completes, so the caller resumes only
            // after the last list has been emitted.
            override suspend fun collect(collector: FlowCollector<DistributionDocumentsUiState>) {
                documents.collect(
                    SortedDocumentsMapper<Any?>(DocumentsFlowMapper<List<DistributionDocument>>(collector), documentSortKey)
                )
            }
        }
    )
}
