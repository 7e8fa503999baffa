/*
 * Binds pcValue at index 0, and at index 1 the uid after encoding it with the uid adapter reached
 * through measureUnitQueries.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class UpdateArticlePcValue(
    val pcValue: Double,
    val measureUnitQueries: UnitAdapters,
    val uid: String
): (SqlPreparedStatement) -> Unit {

    override fun invoke(execute: SqlPreparedStatement) {
        execute.bindDouble(0, pcValue)
        execute.bindString(1, measureUnitQueries.entityAdapter.uidAdapter.encode(uid))
    }

}
