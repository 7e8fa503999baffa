/*
 * Lists discount kinds; only UnitPriceChange may apply to returned items.
 */
package sale.discount

enum class DiscountType(internal val isEnabledForReturnedItem: Boolean) {
    Percentage(isEnabledForReturnedItem = false),
    Valuable(isEnabledForReturnedItem = false),
    UnitPriceChange(isEnabledForReturnedItem = true)
}
