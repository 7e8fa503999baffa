/*
 * Adapts an event callback into a no-argument function that reports the payment type as canceled.
 */
package app.sale.action

import app.sale.action.TransactionsScreenEvent as SaleEvent

internal class DiscardAction(private val callback: (SaleEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(SaleEvent.InputEvent.PaymentTypeCanceled)
    }
}
