package app.documents.ui2

// kind 0 yields the item's id as the list key; any other kind only reads the item
class ListItemAccessor(
    kind: Int,
    items: List<ExternalDocumentListItemUiState>
) : (Int) -> Any? {
    @JvmField
    val kind = kind
    @JvmField
    val items = items
    /**
     * An index outside items throws instead of returning a key.
     */
    override fun invoke(it: Int): Any? {
        when (kind) {
            0 -> {
                val item =  items[it]
                // Compose rejects a key used twice in one list, so duplicate ids crash here.
                return DocumentIdSelector(item)
            }

            else -> {
                val item =  items[it]
                return null
            }
        }
    }
}
