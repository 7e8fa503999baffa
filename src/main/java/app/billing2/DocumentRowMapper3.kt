package app.billing2

import app.contact.ContactAddressId

class DocumentRowMapper3(
    private val columnAdapters: CompanyCustomerQueries,
) : Function1<app.cash.sqldelight.db.SqlCursor, CompanyCustomerViewEntity> {
    override fun invoke(cursor: app.cash.sqldelight.db.SqlCursor): CompanyCustomerViewEntity {
        // Only column 0 (view_row_id) is required; a null there throws. Column 2 (address_id)
        // wraps non-null text in ContactAddressId. Column 9 (price_id) narrows through Int to
        // Short, so 70000 becomes 4464.
        return CompanyCustomerViewEntity(
            cursor.getString(0)!!,
            cursor.getLong(1),
            cursor.getString(2)?.let(::ContactAddressId),
            cursor.getLong(3),
            cursor.getLong(4),
            cursor.getString(5),
            cursor.getString(6),
            cursor.getString(7),
            cursor.getDouble(8),
            cursor.getLong(9)?.toInt()?.toShort(),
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
