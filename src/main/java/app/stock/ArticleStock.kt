/*
 * Stock quantity of one item, identified by plu, in one store.
 */
package app.stock

data class ArticleStock(
    val plu: String,
    val characteristic1: String?,
    val characteristic2: String?,
    val characteristic3: String?,
    val ean: String?,
    val name: String?,
    val store: StoreStock,
    val quantity: Double,
)
