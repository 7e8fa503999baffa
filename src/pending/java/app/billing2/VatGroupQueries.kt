package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.db.DatabaseDriver

/**
 * Declares no queries of its own. Only transactions inherited from TransacterImpl are available.
 */
class VatGroupQueries(
    driver: DatabaseDriver,
    val vatGroupAdapter: VatGroupEntityAdapter,
) : TransacterImpl(driver)
