/*
 * Adapts an event callback into a no-argument function that cancels the reference number dialog.
 */
package app.sale.action

import app.sale.action.TransactionsScreenEvent as SaleEvent

internal class ConfirmAction(private val callback: (SaleEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(SaleEvent.CancelReferenceNumberDialog)
    }
}
