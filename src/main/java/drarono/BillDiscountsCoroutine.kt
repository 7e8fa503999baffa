/*
 * Lists Percentage when hasPercentage is false and Valuable when hasValuable is false, in that
 * order.
 */
package drarono

import sale.discount.DiscountType

fun availableDiscounts(hasPercentage: Boolean, hasValuable: Boolean): List<DiscountType> = buildList {
        if (!hasPercentage) {
            add(DiscountType.Percentage)
        }

        if (!hasValuable) {
            add(DiscountType.Valuable)
        }
    }
