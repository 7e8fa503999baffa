// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Cold flow combining the given flows through a seven-argument transform; fewer than seven flows
 * make CombineLambda7 index past the array's end.
 */
class CombineFlow7(
	private val flows: Array<Flow<*>>,
	private val transform: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
) : Flow<Any?> {
	override suspend fun collect(collector: FlowCollector<Any?>) {
		val arrayFactory = ArrayAllocator7(flows)
		val transform = CombineLambda7(this.transform)
		// As with combine, nothing is emitted until every flow has produced a value.
		collector.combineInternal(flows, arrayFactory, transform)
	}
}
