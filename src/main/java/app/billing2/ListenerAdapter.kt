package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Only the driver goes to the base TransacterImpl; handler is just kept as given.
 */
public class ListenerAdapter(
    driver: SqlDriver,
    public val handler: DistributionDocumentEntity.Adapter,
) : TransacterImpl(driver)
