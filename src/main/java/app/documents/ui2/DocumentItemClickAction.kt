/*
 * Parameterless row-click callback that reports its bound item's id to the handler.
 */
package app.documents.ui2

class DocumentItemClickAction(@JvmField val onItemClick: DocumentClickHandler, @JvmField val item: ExternalDocumentListItemUiState) : () -> Unit {
    override fun invoke() {
        onItemClick(item.id)
    }
}
