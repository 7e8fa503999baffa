/*
 * Passes an ItemEntity's id, name, type and code to the statement at indexes 0 to 3 in that order,
 * the type first going through h3.a_2.b.
 */
package app.billing2

import k3.e_2
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ItemInsertBinder(
    private val entity: ItemEntity,
    queries: ItemQueries,
) : Lambda<Unit>(1), Function1<e_2, Unit> {
    override fun invoke(statement: e_2) {
        statement.b(0, entity.id)
        statement.g(1, entity.name)
        statement.b(2, h3.a_2.b(entity.type))
        statement.g(3, entity.code)
    }
}
