/*
 * Adapts a DiscountActionHandler into a no-argument callback that sends IncreaseQuantity each time
 * it runs.
 */
package app.summary

import pos.bill.action.ItemQuantityAction
import sale.overview.DiscountActionHandler

internal class ForwardPrimaryEventAction(
    private val eventHandler: DiscountActionHandler
) : () -> Unit {
    override fun invoke() = eventHandler(ItemQuantityAction.IncreaseQuantity)
}
