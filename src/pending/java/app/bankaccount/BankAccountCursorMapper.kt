package app.bankaccount

import app.operation.StringColumnReader
import k3.c_2

class __BankAccountCursorSource : (c_2) -> BankAccount {
    /**
     * Expects columns in the order iban, name, swift, active. A null iban, name or active throws
     * NullPointerException.
     */
    override fun invoke(
        cursor: c_2,
    ): BankAccount {
        val iban = cursor.a(0)!!
        val name = cursor.a(1)
        val swift = StringColumnReader.readString(2, name, cursor)
        val active = cursor.b(3)!!
        return BankAccountFactory(iban, name!!, swift, active)
    }
}

val BankAccountCursorMapper: (c_2) -> BankAccount = __BankAccountCursorSource()
