package app.billing2

import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement

public class PaymentBinder2(
    public val branch: CompanyBranchEntity,
    public val converters: BillQuery
) : (SqlPreparedStatement) -> Unit  {
    /**
     * Parameter indexes 0 to 8 must follow the statement's placeholder order.
     */
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, branch.id)
        statement.bindString(1, branch.code)
        statement.bindLong(2, branch.parentId)
        statement.bindLong(3, branch.ownerId)
        statement.bindString(4, branch.name)
        statement.bindString(5, branch.description)
        statement.bindString(6, branch.note)
        statement.bindDouble(7, branch.value)
        // A null kind binds SQL NULL; otherwise the Short is widened to a Long.
        statement.bindLong(8, branch.kind?.let { ShortColumnAdapter.encode(it) })
    }
}
