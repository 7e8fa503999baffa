/*
 * Holds one article group type row; its hashCode covers the same four properties that data-class
 * equality compares, so equal rows hash alike.
 */
package app.billing2

data class ArticleGroupTypeEntity(
    val favoriteOrder: Int,
    val id: Long,
    val name: String?,
    val buttonColor: String?,
) {
    override fun toString(): String =
        "ArticleGroupTypeEntity(id=$id, name=$name, favorite_order=$favoriteOrder, button_color=$buttonColor)"

    // Combines id, name, favorite order and button color in that order.
    override fun hashCode(): Int {
        // Nulls count as 0; e.g. id=1, name=null, favoriteOrder=2, buttonColor=null steps through
        // 1, 31, 963, 29853.
        var result = id.hashCode()
        result = result * 31 + (name?.hashCode() ?: 0)
        result = result * 31 + favoriteOrder
        result = result * 31 + (buttonColor?.hashCode() ?: 0)
        return result
    }

    class Adapter
}
