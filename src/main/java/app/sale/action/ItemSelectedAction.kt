/*
 * Adapts an event callback into a function of PaymentType, wrapping each chosen type in a
 * selection event before passing it on.
 */
package app.sale.action

import payment2.PaymentType
import app.sale.action.TransactionsScreenEvent as SaleEvent

internal class ItemSelectedAction(private val callback: (SaleEvent) -> Unit) : (PaymentType) -> Unit {
    override fun invoke(paymentType: PaymentType) {
        callback(SaleEvent.InputEvent.PaymentTypeSelected(paymentType))
    }
}
