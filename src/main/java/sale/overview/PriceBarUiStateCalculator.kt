/*
 * Builds the price bar state from a formatted total, the number of bill items and a discount text.
 */
package sale.overview

import app.catalog2.BillItem
import app.catalog2.SalePriceBarUiState
import app.currency.MonetaryFormatter
import app.flow.isPositive

internal class PriceBarUiStateCalculator {
    suspend operator fun invoke(
        totalPrice: Double,
        paidPrice: Double,
        items: List<BillItem>,
    ): SalePriceBarUiState {
        // The paid price is formatted only when isPositive holds; 0.0 or any other value leaves
        // totalDiscount as an empty string.
        val totalDiscount = if (paidPrice.isPositive()) {
            MonetaryFormatter.formatMonetary(paidPrice)
        } else {
            ""
        }

        return SalePriceBarUiState(
            total = MonetaryFormatter.formatMonetary(totalPrice),
            itemCount = items.size,
            totalDiscount = totalDiscount,
        )
    }
}
