/*
 * Snackbar-result callback that ignores which result arrived and always sends InfoMessageResult to
 * the view model.
 */
package app.documents.ui2

import app.documents.external.ExternalDocumentsEvent
import app.documents.external.ExternalDocumentsViewModel

class DismissActionHandler(@JvmField val viewModel: ExternalDocumentsViewModel) : (ui.common.SnackbarResult) -> Unit {
    override fun invoke(it: ui.common.SnackbarResult) {
        viewModel.onAction(ExternalDocumentsEvent.InfoMessageResult)
    }
}
