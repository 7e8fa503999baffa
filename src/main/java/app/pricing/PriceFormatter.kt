/*
 * Turns bill items into UI state for an order screen: the companion's toPriceItem builds one row
 * with quantity text, discounted total and unit price, while toPriceSummary adds up every item's
 * discounted total for the total bar through the injected FormatDoubleUseCase.
 */
package app.pricing

import app.bill.BillItem
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState
import app.currency.MonetaryFormatter
import app.flow.roundTo
import app.format.FormatDoubleUseCase
import price.PriceUtils
import java.text.NumberFormat

class PriceFormatter(
    priceUtils: PriceUtils,
    val formatDoubleUseCase: FormatDoubleUseCase
) {

    companion object {

        fun toPriceItem(
            billItem: BillItem,
            currencySymbol: String,
            isEditable: Boolean
        ): BillItemUiState {
            val measureUnit = billItem.measureUnit
            val quantityName = measureUnit?.name ?: ""
            // Without a measure unit, decimalPlaces falls back to 2 and the unit name is empty, so
            // the quantity text ends in a bare space.
            val decimalPlaces = measureUnit?.decimalPlaces ?: 2
            val quantity = billItem.quantity
            val roundedQuantity = roundTo(decimalPlaces, quantity)
            // NumberFormat.getInstance() follows the default locale's grouping and decimal
            // separator.
            val quantityText = NumberFormat.getInstance().format(roundedQuantity) + " $quantityName"
            val priceData = MonetaryFormatter.formatData(billItem.totalSumInclDisc, null)
            // The unit price is shown only for quantities above 1.0, so 1.0 hides it and 1.5 shows
            // it.
            return BillItemUiState(
                id = billItem.id,
                name = billItem.name,
                quantity = quantityText,
                totalPrice = priceData.monetaryValue,
                currencySymbol = "${Char(8201)}$currencySymbol",
                unitPrice = BillItemUiState.UnitPrice(
                    price = MonetaryFormatter.formatWithSymbol(billItem.unitPriceInclVat, null),
                    isVisible = quantity > 1.0
                ),
                isEditable = isEditable
            )
        }

    }

    fun toPriceSummary(
        currencySymbol: String,
        items: List<BillItem>
    ): TotalBarUiState {
        // An empty list yields a total of 0.0 and an item count of 0.
        val totalPrice = items.sumOf { it.totalSumInclDisc }
        return TotalBarUiState(
            formatDoubleUseCase.formatDouble(totalPrice, false),
            "${Char(8201)}$currencySymbol",
            items.size
        )
    }

}
