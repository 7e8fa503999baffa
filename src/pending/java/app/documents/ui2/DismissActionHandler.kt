package app.documents.ui2

import app.documents.external.ExternalDocumentsScreenAction
import app.documents.external.ExternalDocumentsViewModel

/**
 * The dismiss argument is ignored; every dismissal sends the same InfoMessageResult action.
 */
class DismissActionHandler(@JvmField val viewModel: ExternalDocumentsViewModel) : (ve.b_2) -> Unit {
    override fun invoke(it: ve.b_2) {
        viewModel.onAction(ExternalDocumentsScreenAction.InfoMessageResult)
    }
}
