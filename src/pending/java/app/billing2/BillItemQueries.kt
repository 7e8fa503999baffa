/*
 * Provides the TransacterImpl transaction support over the driver and holds one adapter.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class BillItemQueries(
	driver: SqlDriver,
	val billItemAdapter: BillCustomerEntity.Adapter,
) : TransacterImpl(driver)
