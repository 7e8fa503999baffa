/*
 * SQLDelight database built on one SqlDriver: TransacterImpl supplies transactions on it,
 * bankAccountQueries runs its statements on the same driver, and BankAccountSchema creates the
 * single bankAccount table at schema version 1.
 */
package bankaccount

import app.bankaccount.BankAccountQuery
import app.bankaccount.BankAccountQuerySource
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.db.SqlDriver

class BankAccountDatabase(driver: SqlDriver) : TransacterImpl(driver), BankAccountQuerySource {
    /**
     * Built once from the driver, so every read returns this same instance.
     */
    override val bankAccountQueries = BankAccountQuery(driver)

    object BankAccountSchema : SqlSchema<QueryResult.Value<Unit>> {
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // A null identifier stops the driver from caching this one-off statement; zero
            // parameters and a null binder, because the DDL has no placeholders.
            driver.execute(null, """
                CREATE TABLE bankAccount (
                    iban TEXT NOT NULL,
                    name TEXT NOT NULL,
                    swift TEXT NOT NULL,
                    active INTEGER NOT NULL
                )
            """.trimIndent(), 0, null)
            return QueryResult.Unit
        }

        // Constant 1, the version that the create statement above produces.
        override val version: Long
            get() = 1

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion
        ): QueryResult.Value<Unit> {
            return QueryResult.Unit
        }
    }
}
