/*
 * Catalog entries come in two kinds that share an id: groups with a name and optional color, and
 * articles that add a description, price text and order.
 */
package catalog

sealed interface Item {
    val id: Long

    data class Group(
        override val id: Long,
        val name: String,
        val color: String?
    ) : Item

    data class Article(
        override val id: Long,
        val name: String,
        val color: String?,
        val description: String?,
        val price: String,
        val order: Int
    ) : Item
}
