/*
 * Adapts a ten-argument transform to combineInternal's array callback: it passes slots 0 to 9 of
 * the latest-values array positionally to the transform, then emits the result, so each combined
 * update yields exactly one emission.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

internal class CombineLambda10(
	private val transform: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
) : suspend (FlowCollector<Any?>, Array<Any?>) -> Unit {

	override suspend fun invoke(collector: FlowCollector<Any?>, values: Array<Any?>) {
		val value: Any? = run {
			val t1 = values[0]
			val t2 = values[1]
			val t3 = values[2]
			val t4 = values[3]
			val t5 = values[4]
			val t6 = values[5]
			val t7 = values[6]
			val t8 = values[7]
			val t9 = values[8]
			val t10 = values[9]
			this.transform.invoke(
				t1,
				t2,
				t3,
				t4,
				t5,
				t6,
				t7,
				t8,
				t9,
				t10
			)

		}
		collector.emit(value)
	}
}
