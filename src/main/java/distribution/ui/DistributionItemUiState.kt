/*
 * Display state for one distribution item, with preformatted price texts and an optional quantity
 * text.
 */
package distribution.ui

data class DistributionItemUiState(
    val name: String,
    val priceText: String,
    val unitPriceText: String,
    val quantityText: String?,
    val isReturn: Boolean,
)
