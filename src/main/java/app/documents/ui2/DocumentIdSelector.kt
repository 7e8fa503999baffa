/*
 * Returns an item's id; ListItemAccessor uses it as the row key.
 */
package app.documents.ui2

object DocumentIdSelector : (ExternalDocumentListItemUiState) -> String {
    override fun invoke(it: ExternalDocumentListItemUiState): String {
        return it.id
    }
}
