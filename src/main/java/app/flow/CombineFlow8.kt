// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Cold flow combining the given flows through an eight-argument transform; fewer than eight flows
 * make CombineLambda8 index past the array's end.
 */
class CombineFlow8(
	private val flows: Array<Flow<*>>,
	private val transform: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
) : Flow<Any?> {
	override suspend fun collect(collector: FlowCollector<Any?>) {
		val arrayFactory = ArrayAllocator8(flows)
		val transform = CombineLambda8(this.transform)
		// As with combine, nothing is emitted until every flow has produced a value.
		collector.combineInternal(flows, arrayFactory, transform)
	}
}
