package app.bankaccount

import app.cash.sqldelight.db.SqlCursor

class __BankAccountCursorSource : (SqlCursor) -> BankAccount {
    /**
     * Expects columns in the order iban, name, swift, active. A null iban, name, swift or active throws
     * NullPointerException.
     */
    override fun invoke(
        cursor: SqlCursor,
    ): BankAccount {
        val iban = cursor.getString(0)!!
        val name = cursor.getString(1)
        val swift = cursor.getString(2)!!
        val active = cursor.getBoolean(3)!!
        return BankAccountFactory(iban, name!!, swift, active)
    }
}

val BankAccountCursorMapper: (SqlCursor) -> BankAccount = __BankAccountCursorSource()
