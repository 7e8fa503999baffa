/*
 * Dispatches on kind over the captured value. Kind 0 calls j(1) on it. Kind 1 reads two values
 * from the scope in p1 and passes them to the callback f, if one is set. Any other kind copies a
 * BankAccount's fields into the builder given as p1.
 */
package app.address

import app.bankaccount.BankAccount

class AddressActionHandler(
    val kind: Int,
    val captured: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                (captured as t0.l_2).j(1)
                return Unit
            }
            1 -> {
                val scrollScope = p1 as x0.f_2
                val offset = scrollScope.H0().a()
                val callback = (captured as O0.a1_2).f
                // When f is null nothing is passed on, but H0() has already been called once to
                // compute offset.
                if (callback != null) {
                    val itemOffset = scrollScope.H0().b
                    callback.C(offset, itemOffset)
                }
                return Unit
            }
            else -> {
                val builder = p1 as k3.e_2
                val data = captured as BankAccount
                // iban, name and swift go to g with first arguments 0, 1 and 2, then active goes
                // to f with 3, in that order.
                builder.g(0, data.iban)
                builder.g(1, data.name)
                builder.g(2, data.swift)
                builder.f(3, data.active)
                return Unit
            }
        }
    }
}
