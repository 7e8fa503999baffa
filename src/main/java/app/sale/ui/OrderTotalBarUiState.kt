/*
 * Holds the order total bar text; the defaults are empty strings and zero items.
 */
package app.sale.ui

data class OrderTotalBarUiState(
    val price: String = "",
    val currencySymbol: String = "",
    val itemCount: Int = 0,
)
