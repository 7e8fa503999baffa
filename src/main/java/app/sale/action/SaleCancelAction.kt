/*
 * No-argument function that sends SaleCancelEvent to the wrapped callback each time it runs.
 */
package app.sale.action

import app.sale.action.TransactionsScreenEvent as SaleEvent

internal class SaleCancelAction(private val callback: (SaleEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(SaleCancelEvent)
    }
}
