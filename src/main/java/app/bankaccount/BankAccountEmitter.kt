/*
 * Passes the bankAccount table key to the callback it is given.
 */
package app.bankaccount

class __BankAccountEmitter : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>,) = emit("bankAccount")
}

val BankAccountEmitter = __BankAccountEmitter()
