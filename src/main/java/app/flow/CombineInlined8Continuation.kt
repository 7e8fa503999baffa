/*
 * Final step of the thirteen-flow combine used by UnsentBillsCombiningFlow, receiving each flow's
 * latest value in the order the flows were given.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

// Spreads the combined values over the thirteen-argument transform and emits its result.
suspend fun FlowCollector<*>.combineInlined8(
    resultingArray: Array<Any?>,
    transform: suspend (
        Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?
    ) -> Any?
) {
    // Slot i holds flow i's value; fewer than thirteen slots throws before emitting.
    val result = transform(
        resultingArray[0], resultingArray[1], resultingArray[2],
        resultingArray[3], resultingArray[4], resultingArray[5],
        resultingArray[6], resultingArray[7], resultingArray[8],
        resultingArray[9], resultingArray[10], resultingArray[11],
        resultingArray[12]
    )
    (this as FlowCollector<Any?>).emit(result)
}
