/*
 * Binds two encoded strings: index 0 gets optionalValue through its adapter, or null without
 * calling the adapter when optionalValue is null; index 1 gets value through the value adapter.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class UpdateOptionalValue(
    val optionalValue: MonetaryValue?,
    val articleQueries: BillRecord,
    val value: String)
    :(SqlPreparedStatement) -> Unit {
    override fun invoke(execute: SqlPreparedStatement) {
        execute.bindString(0, optionalValue?.let { articleQueries.entityAdapter.optionalValueAdapter.encode(it) })
        execute.bindString(1, articleQueries.entityAdapter.valueAdapter.encode(value))
    }


}
