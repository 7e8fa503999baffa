/*
 * Binds the six columns of a TableEntity to indices 0 to 5 in order. The placeholders of the
 * matching statement must follow that order.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.internal.Lambda

class PersonCustomerInsertBinder(val entity: TableEntity, val queries: TableQueries) : Lambda<Unit>(1), Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, entity.id)
        statement.bindLong(1, entity.groupId)
        // IntColumnAdapter widens the Int number and type to the Long that bindLong takes.
        statement.bindLong(2, IntColumnAdapter.encode(entity.number))
        statement.bindLong(3, IntColumnAdapter.encode(entity.type))
        statement.bindString(4, entity.name)
        statement.bindString(5, entity.image)
    }
}
