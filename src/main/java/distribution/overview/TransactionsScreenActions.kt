package distribution.overview

import distribution.model.DistributionDocument.Id as DocumentId

/**
 * The overview screen's callbacks, each handed to the view model as a [DistributionAction]. The
 * designation typed in the edit field is kept until the field's done action confirms it.
 */
class TransactionsScreenActions(private val onAction: (DistributionAction) -> Unit) {
    private var designation = ""

    fun onDesignationChange(value: String) {
        designation = value
    }

    fun onDesignationDone() = onAction(DistributionAction.DesignationChoice.Confirm(designation))

    fun onEditDesignationClick() = onAction(DistributionAction.ShowMoreActionsMenu)

    fun onDownloadClick() = onAction(DistributionAction.DownloadDocuments)

    fun onSortClick() = onAction(DistributionAction.SortDocuments)

    fun onDocumentNumberChange(value: String) = onAction(DistributionAction.UpdateSearchQuery(value))

    fun onRequestLastDocumentCopy(id: DocumentId) = onAction(DistributionAction.NavigateToDocumentDetail(id))
}
