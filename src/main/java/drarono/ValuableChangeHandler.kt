/*
 * Wraps an entered number as an InputConfirmed action of Valuable type and forwards it to
 * onChange.
 */
package drarono

import drarono.actions.DiscountAction
import sale.discount.DiscountType

internal class ValuableChangeHandler(val onChange: (DiscountAction) -> Unit) : (Double) -> Unit {
    override fun invoke(value: Double) {
        onChange(DiscountAction.InputConfirmed(DiscountType.Valuable, value))
    }
}
