/*
 * Collects the view model's taxPolicy flow, which takes no bill id, and writes each result into
 * the same selection field that PrintCopy uses.
 */
package app.bill.presentation

import kotlinx.coroutines.CoroutineScope

internal class PrintLastDocumentCopy(
    private val viewModel: DocumentDetailViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.taxPolicy().collect { result ->
            viewModel.selection.value = result
        }
    }
}
