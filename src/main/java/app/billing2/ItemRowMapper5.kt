/*
 * Builds a CompanyCustomerViewEntity from one cursor row by column position: only column 0 is
 * required and throws if null, every other column passes through as nullable.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.contact.ContactAddressId

class ItemRowMapper5(val adapters: CompanyCustomerQueries) : (SqlCursor) -> CompanyCustomerViewEntity {
    override fun invoke(cursor: SqlCursor): CompanyCustomerViewEntity {
        // Column 9 is cut to Short with toShort, which keeps only the low 16 bits, so 40000 reads
        // back as -25536; column 2 is wrapped as a ContactAddressId only when present.
        return CompanyCustomerViewEntity(
            cursor.getString(0)!!,
            cursor.getLong(1),
            cursor.getString(2)?.let { ContactAddressId(it) },
            cursor.getLong(3),
            cursor.getLong(4),
            cursor.getString(5),
            cursor.getString(6),
            cursor.getString(7),
            cursor.getDouble(8),
            cursor.getLong(9)?.let { it.toShort() },
            cursor.getString(10),
            cursor.getString(11),
            cursor.getString(12),
            cursor.getString(13),
            cursor.getString(14),
            cursor.getString(15),
            cursor.getString(16),
            cursor.getString(17),
        )
    }
}
