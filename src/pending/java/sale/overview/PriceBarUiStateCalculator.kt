package sale.overview

import app.catalog2.BillItem
import app.catalog2.SalePriceBarUiState
import app.currency.MonetaryFormatter
import app.flow.NumberUtils

private class PriceBarUiStateCalculator {
    suspend operator fun invoke(
        totalPrice: Double,
        paidPrice: Double,
        items: List<BillItem>,
    ): SalePriceBarUiState {
        // The discount text stays empty unless paidPrice is positive; zero or negative values show
        // nothing.
        val totalDiscount = if (NumberUtils.isPositive(paidPrice)) {
            MonetaryFormatter.format(MonetaryFormatter.DEFAULT, paidPrice)
        } else {
            ""
        }

        // itemCount is the list size, so duplicate entries are each counted.
        return SalePriceBarUiState(
            total = MonetaryFormatter.format(MonetaryFormatter.DEFAULT, totalPrice),
            itemCount = items.size,
            totalDiscount = totalDiscount,
        )
    }
}
