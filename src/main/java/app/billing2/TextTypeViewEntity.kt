package app.billing2

/**
 * One row of textTypeViewEntity: a text type with one of its text items; a type without items has
 * null item columns.
 */
data class TextTypeViewEntity(
    val type: Int,
    val id: Long,
    val itemId: Long?,
    val name: String?,
    val itemText: String?,
    val itemCode: String?,
)
