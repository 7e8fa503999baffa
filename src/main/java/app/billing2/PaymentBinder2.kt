/*
 * Binds a CompanyBranchEntity's nine fields to statement parameters 0 through 8. The order must
 * match the placeholders of the statement that runs this binder.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement

public class PaymentBinder2(
    public val branch: CompanyBranchEntity,
    public val converters: BillQuery
) : (SqlPreparedStatement) -> Unit  {
    override fun invoke(statement: SqlPreparedStatement) {
        // SqlPreparedStatement indices start at 0, so this fills the first placeholder.
        statement.bindLong(0, branch.id)
        // address_id is unwrapped through value. A null address_id binds NULL.
        statement.bindString(1, branch.address_id?.value)
        statement.bindLong(2, branch.company_customer_id)
        statement.bindLong(3, branch.branch_number)
        statement.bindString(4, branch.name)
        statement.bindString(5, branch.phone_number)
        statement.bindString(6, branch.email)
        // Bound as a double, with no conversion.
        statement.bindDouble(7, branch.discount_percentage)
        // A null price_id binds SQL NULL; otherwise the Short is widened to a Long.
        statement.bindLong(8, branch.price_id?.let { ShortColumnAdapter.encode(it) })
    }
}
