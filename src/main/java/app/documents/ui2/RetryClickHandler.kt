/*
 * Error-dialog close callback that sends DismissErrorDialog to the view model.
 */
package app.documents.ui2

import app.documents.external.ExternalDocumentsEvent
import app.documents.external.ExternalDocumentsViewModel

class RetryClickHandler(@JvmField val viewModel: ExternalDocumentsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onAction(ExternalDocumentsEvent.DismissErrorDialog)
    }
}
