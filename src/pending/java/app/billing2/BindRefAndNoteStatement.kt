/*
 * Binds a customer reference and a note to parameters 0 and 1 of a prepared statement, encoding
 * the reference as a prefixed string or null.
 */
package app.billing2

import app.bill.BillLantaZoCustomerId
import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.internal.Lambda

class BindRefAndNoteStatement(
    val refOrNull: BillLantaZoCustomerId?,
    val queries: BillQueries2,
    val note: String
) : Lambda<Unit>(1), (SqlPreparedStatement) -> Unit {

    override fun invoke(statement: SqlPreparedStatement) {
        queries.billEntityAdapter
        val customerId = refOrNull
        // For example, a Person whose id prints as 42 becomes "P:42", and a null reference binds
        // null.
        statement.bindString(
            0,
            if (customerId != null) {
                // Stored as a one-letter kind prefix followed by the id
                when (customerId) {
                    is BillLantaZoCustomerId.Company -> "C:" + customerId.id
                    is BillLantaZoCustomerId.Person -> "P:" + customerId.id
                    is BillLantaZoCustomerId.External -> "E:" + customerId.id
                }
            } else null
        )
        // The note is never null, unlike parameter 0.
        statement.bindString(1, note)
    }
}
