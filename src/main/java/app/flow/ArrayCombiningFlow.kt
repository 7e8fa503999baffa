// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * The mode is fixed by the constructor that ran. Mode 0 uses the sixteen-argument transform, and
 * mode 1 a transform of the array of latest values (as kotlinx.coroutines' combine takes it), so each
 * branch's casts match what was stored.
 */
internal class ArrayCombiningFlow : Flow<Any?> {

    private val mode : Int
    private val flows : Array<Flow<*>>
    private val transform : Any

    constructor(flows: Array<Flow<*>>, flowTransform: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?) : super() {
        mode = 0
        this.flows = flows
        transform = flowTransform
    }

    constructor(flows: Array<Flow<*>>, flowTransform: suspend (Array<Any?>) -> Any?) : super() {
        mode = 1
        this.flows = flows
        transform = flowTransform
    }

    /**
     * combineInternal first calls the transform once every flow has emitted at least once, then
     * again on each later emission from any flow.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                val arrayFactory = ArrayAllocator16(flows)
                @Suppress("UNCHECKED_CAST")
                val transform = CombineLambda16(this.transform as suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?)
                collector.combineInternal(flows, arrayFactory, transform)
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val transform = this.transform as suspend (Array<Any?>) -> Any?
                collector.combineInternal(flows, { arrayOfNulls(flows.size) }, { values -> emit(transform(values)) })
            }

        }
    }
}
