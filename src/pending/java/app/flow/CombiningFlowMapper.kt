// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import app.settings.document.DocumentSettingsStateCombiner
import bills.data.repository.ParkedFlowsTimeCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Flow with two modes set by whichever constructor ran: mode 0 combines flows with a ten-argument
 * transform, and mode 1 collects one source flow through ParkedFlowsTimeCollector.
 */
internal class CombiningFlowMapper : Flow<Any?> {

    private val source : Any
    private val operand: Any
    private val mode : Int

    /**
     * At least ten flows are needed; CombineLambda10 reads slots 0 to 9 and ignores any beyond.
     */
    constructor(flows: Array<Flow<*>>, transform: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?) : super() {
        mode = 0
        source = flows
        operand = transform
    }

    constructor(src: Flow<*>, combiner: DocumentSettingsStateCombiner) : super() {
        mode = 1
        source = src
        operand = combiner
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val flows = source as Array<Flow<*>>
                // The allocator and adapter are built per collect call, so each collection
                // combines independently.
                val arrayFactory = ArrayAllocator10(flows)
                @Suppress("UNCHECKED_CAST")
                collector.combineInternal(
                    flows,
                    arrayFactory,
                    CombineLambda10(operand as suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?)
                )
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val settings = source as Flow<Any?>
                // The downstream collector goes into the wrapper, and settings.collect suspends
                // until the source flow completes.
                ParkedFlowsTimeCollector(collector, operand as DocumentSettingsStateCombiner).let { settings.collect(it) }
            }

        }
    }
}
