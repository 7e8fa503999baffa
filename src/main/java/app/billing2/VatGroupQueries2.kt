package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Declares no queries of its own. It only carries the driver as a transacter and the vat group
 * adapter.
 */
internal class VatGroupQueries2(
    driver: SqlDriver,
    val vatGroupEntityAdapter: VatGroupEntity.Adapter,
): TransacterImpl(driver = driver)
