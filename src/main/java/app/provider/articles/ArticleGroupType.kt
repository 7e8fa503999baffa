/*
 * Holds an article group type's id, optional name, order and colour.
 */
package app.provider.articles

data class ArticleGroupType(
    val id: Long,
    val name: String?,
    val order: Int,
    val buttonColor: String?
)
