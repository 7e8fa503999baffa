/*
 * Row-click callback that wraps the clicked document id in OnDocumentClicked and hands it to the
 * view model's onAction.
 */
package app.documents.ui2

import app.documents.external.ExternalDocumentsEvent
import app.documents.external.ExternalDocumentsViewModel

class DocumentClickHandler(@JvmField val viewModel: ExternalDocumentsViewModel) : (String) -> Unit {
    override fun invoke(documentId: String) {
        viewModel.onAction(ExternalDocumentsEvent.OnDocumentClicked(documentId))
    }
}
