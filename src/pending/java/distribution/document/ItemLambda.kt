/*
 * Callable whose behaviour depends on kind: 0 reads source at index p1 and returns null, 1
 * delegates to a wrapped function built by the secondary constructor, 2 hands a TextItemEntity's
 * four fields to a statement at positions 0 to 3, and other kinds make one call on source. Kinds 2
 * and above return Unit.
 */
package distribution.document

import app.billing2.TextItemEntity

class ItemLambda(
    private val kind: Int,
    private val source: Any,
) : (Any) -> Any? {

    constructor(function: (Any) -> Any?) : this(1, function)

    override fun invoke(p1: Any): Any? {
        return when (kind) {
            0 -> {
                (source as List<*>).get((p1 as Number).toInt())
                null
            }
            1 -> (source as (Any) -> Any?).invoke(p1)
            2 -> {
                val statement = p1 as k3.e_2
                val entity = source as TextItemEntity
                statement.b(0, entity.entityId)
                statement.g(1, entity.text)
                statement.b(2, entity.textTypeId)
                statement.g(3, entity.code)
                Unit
            }
            3 -> {
                (source as t2.d_2).b.p(null)
                Unit
            }
            else -> {
                (source as ea.X_2).c()
                Unit
            }
        }
    }
}
