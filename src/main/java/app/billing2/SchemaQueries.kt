/*
 * Provides only TransacterImpl transaction support over the driver and defines no queries.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class SchemaQueries(
    driver: SqlDriver,
) : TransacterImpl(driver)
