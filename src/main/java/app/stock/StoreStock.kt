/*
 * Identifies a store by number, with an optional name.
 */
package app.stock

data class StoreStock(
    val storeNumber: Int,
    val storeName: String?,
)
