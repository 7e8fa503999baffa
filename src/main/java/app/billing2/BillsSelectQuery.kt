/*
 * Provides transaction handling over the given SqlDriver by inheriting TransacterImpl.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class BillsSelectQuery(
    driver: SqlDriver
) : TransacterImpl(driver)
