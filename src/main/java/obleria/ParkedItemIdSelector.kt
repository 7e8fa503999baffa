/*
 * Gives each row its bill id string as the lazy-list key.
 */
package obleria

internal object ParkedItemIdSelector : (ParkedDocumentListItemUiState) -> String {

    override fun invoke(it: ParkedDocumentListItemUiState) = it.id.value

}
