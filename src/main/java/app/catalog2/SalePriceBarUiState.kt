package app.catalog2

/**
 * Price bar summary, with totals carried as ready-formatted strings.
 */
data class SalePriceBarUiState(
    val itemCount: Int = 0,
    val total: String = "",
    val totalDiscount: String = "",
    val showNavigateUp: Boolean = false,
)
