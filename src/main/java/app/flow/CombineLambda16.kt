/*
 * Adapts a sixteen-argument transform to the combineInternal callback that ArrayCombiningFlow uses
 * in mode 0. Each call spreads slots 0 to 15 of the latest-values array into the transform and
 * emits its result once.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

internal class CombineLambda16(
	private val transform: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
) : suspend (FlowCollector<Any?>, Array<Any?>) -> Unit {

	override suspend fun invoke(collector: FlowCollector<Any?>, values: Array<Any?>) {
		val t1: Any? = values[0]
		val t2: Any? = values[1]
		val t3: Any? = values[2]
		val t4: Any? = values[3]
		val t5: Any? = values[4]
		val t6: Any? = values[5]
		val t7: Any? = values[6]
		val t8: Any? = values[7]
		val t9: Any? = values[8]
		val t10: Any? = values[9]
		val t11: Any? = values[10]
		val t12: Any? = values[11]
		val t13: Any? = values[12]
		val t14: Any? = values[13]
		val t15: Any? = values[14]
		val t16: Any? = values[15]
		// Slot order follows the flows array, so values[0] is the latest value of flows[0]; slots
		// past 15 are ignored.
		val value: Any? = this.transform.invoke(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16)
		collector.emit(value)
	}
}
