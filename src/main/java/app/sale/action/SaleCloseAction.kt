/*
 * No-argument function that sends DepositEvent to the wrapped callback each time it runs.
 */
package app.sale.action

import app.sale.action.TransactionsScreenEvent as SaleEvent

internal class SaleCloseAction(private val callback: (SaleEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(DepositEvent)
    }
}
