/*
 * Turns an entered reference number into the event that confirms the reference number dialog, then
 * hands it to the callback.
 */
package app.sale.action

import app.sale.action.TransactionsScreenEvent as SaleEvent

internal class ReferenceNumberAction(private val callback: (SaleEvent) -> Unit) : (String) -> Unit {
    override fun invoke(referenceNumber: String) {
        callback(SaleEvent.ConfirmReferenceNumberDialog(referenceNumber))
    }
}
