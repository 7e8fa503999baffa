/*
 * Wraps a DiscountActionHandler as a zero-argument callback, and every invocation forwards
 * SetItemDiscount to that handler.
 */
package app.summary

import pos.bill.action.ItemQuantityAction
import sale.overview.DiscountActionHandler

internal class ForwardQuaternaryEventAction(
    private val eventHandler: DiscountActionHandler
) : () -> Unit {
    override fun invoke() = eventHandler(ItemQuantityAction.SetItemDiscount)
}
