/*
 * Builds the discount types still offered for a bill item, leaving out each type the caller flags
 * as already present; a null item yields an empty list.
 */
package drarono

import app.bill.BillItem
import app.flow.NumberUtils
import sale.discount.DiscountType

/** Lists the discount types that can still be applied to the bill item. */
suspend fun availableDiscounts(
    bill: BillItem?,
    hasUnitPriceChange: Boolean,
    hasPercentage: Boolean,
    hasValuable: Boolean
): List<DiscountType> {

    return if (bill == null) {
        listOf()
    } else {
        buildList {
            // A quantity that NumberUtils.isZero accepts drops Percentage and Valuable; for
            // example, quantity 0 with all three flags false yields only UnitPriceChange.
            if (!NumberUtils.isZero(bill.quantity)) {
                if (!hasPercentage) {
                    add(DiscountType.Percentage)
                }
                if (!hasValuable) {
                    add(DiscountType.Valuable)
                }
            }
            if (!hasUnitPriceChange) {
                add(DiscountType.UnitPriceChange)
            }
        }
    }

}
