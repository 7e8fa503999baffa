/*
 * Runs SQL on the bankAccount table through the driver the class is built with. selectAll maps
 * each row with BankAccountCursorMapper, so a null column throws. insert and deleteAll run their
 * statement first and only then notify under the bankAccount key, so a re-run of selectAll sees
 * the change.
 */
package app.bankaccount

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of the bankAccount table; each write notifies the queries that read it.
 */
class BankAccountQuery(driver: SqlDriver) : TransacterImpl(driver) {

    fun selectAll(): Query<BankAccount> =
        Query(-2051283066, arrayOf("bankAccount"), driver, "BankAccount.sq", "selectAll",
            "SELECT * FROM bankAccount", BankAccountCursorMapper)

    fun insert(bankAccount: BankAccount) {
        driver.execute(-918098472, """
        |INSERT INTO bankAccount(iban, name, swift, active)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
            // Indexes 0 to 3 follow the column order of the INSERT.
            bindString(0, bankAccount.iban)
            bindString(1, bankAccount.name)
            bindString(2, bankAccount.swift)
            bindBoolean(3, bankAccount.active)
        }
        notifyQueries(-918098472, BankAccountEmitter)
    }

    fun deleteAll() {
        driver.execute(-694016905, "DELETE FROM bankAccount", 0)
        notifyQueries(-694016905, BankAccountSender)
    }
}
