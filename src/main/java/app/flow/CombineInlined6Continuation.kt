/*
 * Final step of an eleven-flow combine, used by CombiningFlow with the latest value of each flow
 * in flow order.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

// Spreads the combined values over the eleven-argument transform and emits its result.
suspend fun FlowCollector<*>.combineInlined6(
    resultingArray: Array<Any?>,
    transform: suspend (
        Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?
    ) -> Any?
) {
    // Needs at least eleven slots; a shorter array throws ArrayIndexOutOfBoundsException before
    // anything is emitted, and extra slots are ignored.
    val result = transform(
        resultingArray[0], resultingArray[1], resultingArray[2],
        resultingArray[3], resultingArray[4], resultingArray[5],
        resultingArray[6], resultingArray[7], resultingArray[8],
        resultingArray[9], resultingArray[10]
    )
    (this as FlowCollector<Any?>).emit(result)
}
