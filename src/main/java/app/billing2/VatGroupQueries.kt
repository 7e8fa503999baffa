package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Declares no queries of its own. Only transactions inherited from TransacterImpl are available.
 */
class VatGroupQueries(
    driver: SqlDriver,
    val vatGroupAdapter: VatGroupEntity.Adapter,
) : TransacterImpl(driver)
