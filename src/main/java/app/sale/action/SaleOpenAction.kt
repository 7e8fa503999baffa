/*
 * No-argument function that sends SaleOpenEvent to the wrapped callback each time it runs.
 */
package app.sale.action

import app.sale.action.TransactionsScreenEvent as SaleEvent

internal class SaleOpenAction(private val callback: (SaleEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(SaleOpenEvent)
    }
}
