/*
 * Builds a Flow over an array of flows with the internal combineInternal, which the file-wide
 * Suppress makes reachable. Each combined round passes the first six latest values to transform
 * and emits its result downstream.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class CombineFlow(
    private val flows: Array<Flow<Any?>>,
    private val transform: suspend (Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        collector.combineInternal(flows, { arrayOfNulls(flows.size) }) { values ->
            emit(
                transform(
                    values[0],
                    values[1],
                    values[2],
                    values[3],
                    values[4],
                    values[5],
                )
            )
        }
    }
}
