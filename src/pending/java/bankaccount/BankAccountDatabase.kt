package bankaccount

import app.bankaccount.BankAccountQuery
import app.bankaccount.BankAccountQuerySource
import g3.i_2
import k3.a_2
import k3.b_2
import k3.f_2
import l3.d_2

class BankAccountDatabase(driver: d_2) : i_2(driver), BankAccountQuerySource {
    /**
     * Built once from the driver, so every createQuery call returns this same instance.
     */
    private val schema = BankAccountQuery(driver)

    override fun createQuery(): BankAccountQuery {
        return schema
    }

    object BankAccountSchema : f_2<b_2.c_2<Unit>> {
        override fun b(driver: d_2): b_2.c_2<Unit> {
            // Every column is NOT NULL, so each insert must supply iban, name, swift and active.
            driver.Q(null, """
                CREATE TABLE bankAccount (
                    iban TEXT NOT NULL,
                    name TEXT NOT NULL,
                    swift TEXT NOT NULL,
                    active INTEGER NOT NULL
                )
            """.trimIndent(), null)
            return b_2.c_2(b_2.b_3.b)
        }

        /**
         * Version 1 is the only schema this object creates.
         */
        override val version: Long
            get() = 1

        override fun a(
            driver: d_2,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: a_2
        ): b_2.c_2<Unit> {
            // No statements run for any version pair, so raising version alone leaves the table
            // unchanged.
            return b_2.c_2(b_2.b_3.b)
        }
    }
}
