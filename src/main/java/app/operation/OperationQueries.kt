/*
 * A transacter over the driver with no queries of its own.
 */
package app.operation

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class OperationQueries(driver: SqlDriver) : TransacterImpl(driver)
