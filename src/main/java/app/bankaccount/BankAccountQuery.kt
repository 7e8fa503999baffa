package app.bankaccount

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Only forwards the driver to TransacterImpl and adds no members.
 */
class BankAccountQuery(driver: SqlDriver) : TransacterImpl(driver)
