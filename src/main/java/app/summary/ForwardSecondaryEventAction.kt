/*
 * Turns a DiscountActionHandler into a plain callback that passes DecreaseQuantity to the handler
 * on every call.
 */
package app.summary

import pos.bill.action.ItemQuantityAction
import sale.overview.DiscountActionHandler

internal class ForwardSecondaryEventAction(
    private val eventHandler: DiscountActionHandler
) : () -> Unit {
    override fun invoke() = eventHandler(ItemQuantityAction.DecreaseQuantity)
}
