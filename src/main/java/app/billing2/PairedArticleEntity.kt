/*
 * Holds a paired article's plu code and its numeric id, with value equality.
 */
package app.billing2

data class PairedArticleEntity(
    val plu: String,
    val id: Long
)
