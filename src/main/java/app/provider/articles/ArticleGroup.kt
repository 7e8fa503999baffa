/*
 * Describes an article group with its order, item count and optional type.
 */
package app.provider.articles

data class ArticleGroup(
    val id: Long,
    val name: String,
    val order: Int,
    val itemsCount: Int,
    val image: String?,
    val buttonColor: String?,
    val type: ArticleGroupType?
) {
    /**
     * Returns a copy with the new count and leaves the receiver unchanged.
     */
    fun withItemsCount(
        itemsCount: Int
    ): ArticleGroup {
        return copy(itemsCount = itemsCount)
    }
}
