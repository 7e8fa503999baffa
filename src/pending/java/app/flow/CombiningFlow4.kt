// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import app.settings.document.DocumentSettingsStateCombiner
import bills.data.repository.ParkedBillsFlowCollector
import ha.c0_2
import ha.Y_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal
import transform.CombineTransform

/**
 * Flow whose collect behavior is chosen by mode: modes 0 and 2 combine an array of flows via
 * combineInternal, while mode 1 collects a single source flow through a wrapping collector.
 */
internal class CombiningFlow4 : Flow<Any?> {

    private val mode : Int
    private val source : Any
    private val operand : Any

    /**
     * Mode is caller-supplied; any value other than 0 or 1 takes the else branch, and source and
     * operand must have the types that branch casts to, or collect throws ClassCastException.
     */
    constructor(source: Any, mode: Int, operand: Any) : super() {
        this.mode = mode
        this.source = source
        this.operand = operand
    }

    /**
     * Fixes mode 2, so collection goes through the else branch with these flows and this
     * transform.
     */
    constructor(flows: Array<Flow<*>>, transform: K8.s_2) : super() {
        mode = 2
        source = flows
        operand = transform
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val flows = source as Array<Flow<*>>
                val mapper = BillByIdCollector(operand as CombineTransform)
                val arrayFactory = ValuesArrayAllocator(flows)
                collector.combineInternal(flows, arrayFactory, mapper)
            }

            1 -> {
                // Unlike the other branches, only one flow is collected here, and the downstream
                // collector is passed into ParkedBillsFlowCollector.
                val mapper = ParkedBillsFlowCollector(collector, operand as DocumentSettingsStateCombiner)
                (source as Flow<Any?>).collect(mapper)
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val flows = source as Array<Flow<*>>
                @Suppress("UNCHECKED_CAST")
                val mapper = Y_2(null, operand as K8.s_2) as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit
                @Suppress("UNCHECKED_CAST")
                val arrayFactory = c0_2.b as () -> Array<Any?>?
                collector.combineInternal(flows, arrayFactory, mapper)
            }

        }
    }
}
