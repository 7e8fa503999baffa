/*
 * Builds a BankAccount from its four fields in order; the cursor mapper creates its rows through
 * it.
 */
package app.bankaccount

class __BankAccountFactory : Function4<String, String, String, Boolean, BankAccount> {
    override fun invoke(iban: String, name: String, swift: String, active: Boolean,) =
            BankAccount(iban, name, swift, active)
}

val BankAccountFactory = __BankAccountFactory()
