/*
 * Identifies an image by id and marks it as belonging to a group or an item.
 */
package app.provider.articles

data class ArticleImageKey(
    val id: String,
    val type: ArticleImageType
) {
    enum class ArticleImageType {
        Group, Item
    }
}
