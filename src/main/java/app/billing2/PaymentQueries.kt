package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Declares no queries of its own. Transactions come from TransacterImpl over driver.
 */
class PaymentQueries(
    driver: SqlDriver,
    val queries: ArticleGroupTypeEntity.Adapter
) : TransacterImpl(driver)
