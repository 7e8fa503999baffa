package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Passes the driver straight to TransacterImpl and adds no members.
 */
class CursorQuery2(
    driver: SqlDriver,
) : TransacterImpl(driver) {
}
