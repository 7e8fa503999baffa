/*
 * Models a bill screen that is either still loading its items or has loaded them together with the
 * bill state. Each loaded item wraps a bill item and derives its display strings on demand, a
 * discount label and a quantity label, without caching them.
 */
package app.billing.state

import androidx.compose.runtime.Immutable
import app.bill.BillItem
import app.billing3.BillUiState
import app.currency.MonetaryFormatter
import app.discount.Discount
import app.flow.approxEquals
import app.flow.roundTo
import app.format.FormatDoubleUseCase
import java.text.NumberFormat
import kotlin.math.abs

sealed interface BillUiStateWithLazyData {

    data object LoadingItems : BillUiStateWithLazyData

    @Immutable
    data class Loaded(
        val billUiState: BillUiState,
        val items: ArrayList<Item>
    ) : BillUiStateWithLazyData {

        @Immutable
        data class Item(val billItem: BillItem) {

            fun getDiscountText(): String? {
                // Percentage discounts show the absolute percent followed by a percent sign, and
                // valuable discounts go through the monetary formatter with a symbol; no discount
                // gives no label.
                return when (val discount = billItem.discount) {
                    null -> null
                    is Discount.Percentage -> FormatDoubleUseCase.formatDouble(abs(discount.percent), true) + "%"
                    is Discount.Valuable -> MonetaryFormatter.formatWithSymbol(discount.value, null)
                }
            }

            /**
             * Returns null when there is no measure unit, or when the unit's default value is
             * nonzero and the quantity is approximately 1 or -1. Otherwise the quantity is rounded
             * to the unit's decimal places, formatted for the default locale, and followed by the
             * unit name; for example 2.5 with unit "kg" gives "2.5 kg" in an English locale.
             */
            fun getQuantityText(): String? {
                return billItem.measureUnit?.let { measureUnit ->
                    if (
                        measureUnit.defaultValue != 0 &&
                        abs(billItem.quantity).approxEquals(1.0)
                    ) {
                        null
                    } else {
                        // A unit without a name still leaves the space after the number.
                        val measureUnitSymbol = measureUnit.name ?: ""
                        val quantity = roundTo(measureUnit.decimalPlaces, billItem.quantity)
                        "${NumberFormat.getInstance().format(quantity)} $measureUnitSymbol"
                    }
                }
            }
        }
    }

}
