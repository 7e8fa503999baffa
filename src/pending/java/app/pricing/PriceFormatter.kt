package app.pricing

import app.bill.BillItem
import Yj.BillItemUiState
import Yj.TotalBarUiState
import app.currency.MonetaryFormatter.Companion.formatData
import app.currency.MonetaryFormatter.Companion.formatWithSymbol
import app.flow.roundTo
import app.pricing.usecase.FormatDoubleUseCase
import prices.PriceUtils
import prices.totalOf
import java.text.NumberFormat

class PriceFormatter(
    priceUtils: PriceUtils,
    val formatDoubleUseCase: FormatDoubleUseCase
) {

    companion object {

        /**
         * Builds one bill row, e.g. quantity 2.5 with unit "kg" reads "2.5 kg" in an English
         * locale.
         */
        fun toPriceItem(
            billItem: BillItem,
            currencySymbol: String,
            isEditable: Boolean
        ): BillItemUiState {
            val measureUnit = billItem.measureUnit
            val quantityName = measureUnit?.name ?: ""
            // Without a measure unit, two decimal places are used and the text ends in a bare
            // space.
            val decimalPlaces = measureUnit?.decimalPlaces ?: 2
            val quantity = billItem.quantity
            val roundedQuantity = roundTo(decimalPlaces, quantity)
            val quantityText = NumberFormat.getInstance().format(roundedQuantity) + " $quantityName"
            val priceData = billItem.totalSumInclDisc.formatData(null)
            // Unit price shows only for an unrounded quantity above one.
            return BillItemUiState(
                id = billItem.id,
                title = billItem.name,
                quantityText = quantityText,
                totalSum = priceData.monetaryValue,
                currencySymbol = "${Char(8201)}$currencySymbol",
                unitPrice = BillItemUiState.UnitPrice(
                    unitPriceText = billItem.unitPriceInclVat.formatWithSymbol(null),
                    shouldShow = quantity > 1.0
                ),
                viewType = isEditable
            )
        }

    }

    /**
     * The count is the number of lines, not summed quantities.
     */
    fun toPriceSummary(
        currencySymbol: String,
        items: List<BillItem>
    ): TotalBarUiState {
        val totalPrice = items.totalOf()
        return TotalBarUiState(
            formatDoubleUseCase(totalPrice),
            "${Char(8201)}$currencySymbol",
            items.size
        )
    }

}
