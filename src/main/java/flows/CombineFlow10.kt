// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flows

import app.flow.ArrayAllocator10
import app.flow.CombineLambda10
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Combines ten flows into one emitted value per update, as app.flow.CombineFlow9 does for nine.
 */
class CombineFlow10(
    private val flows: Array<Flow<*>>,
    private val transform: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        collector.combineInternal(flows, ArrayAllocator10(flows), CombineLambda10(transform))
    }
}
