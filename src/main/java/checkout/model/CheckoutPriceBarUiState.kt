/*
 * Preformatted text for the checkout price bar. Every string defaults to empty,
 * isPositiveRemaining defaults to true and draroNoEnabled defaults to false.
 */
package checkout.model

data class CheckoutPriceBarUiState(
    val totalAmount: String = "",
    val totalDiscount: String = "",
    val beforeDiscount: String = "",
    val totalAmountReceived: String = "",
    val totalAmountRemaining: String = "",
    val isPositiveRemaining: Boolean = true,
    val draroNoEnabled: Boolean = false,
    val rounding: String = "",
)
