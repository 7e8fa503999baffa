/*
 * Binds one CurrencyEntity into a statement at positions 0 through 5, in this order: id, symbol,
 * alphabetic code, numeric code, decimal places, currency order.
 */
package app.billing2

import h3.a_2
import k3.e_2

internal class PaymentBinder(val bindings: ItemQueries, val payment: CurrencyEntity) : Function1<e_2, Unit> {
    override fun invoke(it: e_2) {
        it.b(0, payment.currencyId)
        it.g(1, payment.symbol)
        it.g(2, payment.alphabeticCode)
        it.g(3, payment.numericCode)
        it.b(4, a_2.b(payment.decimalPlaces))
        it.b(5, a_2.b(payment.currencyOrder))
    }
}
