/*
 * Flow of item rows built from a flow of documents; each collection wraps the caller's collector
 * in a DocumentItemCollector, one per collect call.
 */
package distribution.document

import distribution.ui.DistributionItemUiState
import distribution.ui.DistributionDocumentUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DocumentItemFlow(
	val source: Flow<DistributionDocumentUiState?>,
	val viewModel: DistributionDocumentScreenViewModel,
) : Flow<List<DistributionItemUiState>> {
	override suspend fun collect(collector: FlowCollector<List<DistributionItemUiState>>) {
		source.collect(DocumentItemCollector(collector, viewModel))
	}
}
