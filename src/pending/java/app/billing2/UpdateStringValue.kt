/*
 * Binds value, encoded by the value adapter of articleQueries, as the only parameter at index 0.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateStringValue(
    val articleQueries: ArticleQueries,
    val value: String
): (SqlPreparedStatement) -> Unit {
    override fun invoke(execute: SqlPreparedStatement) {
        execute.bindString(0, articleQueries.entityAdapter.valueAdapter.encode(value))
    }


}
