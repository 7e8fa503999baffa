/*
 * Wraps an untyped upstream flow and, each time it is collected, routes every upstream value
 * through one of three collectors chosen by kind, which passes results on to the downstream
 * collector.
 */
package app.articles.data

import auth.FilteringCollector
import app.articles.data.MappingCollector2 as MappingFlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [upstream] through the collector selected by [kind].
 */
internal class FlowTransformer(
    private val upstream: Flow<*>,
    private val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                upstream.collect(MappingCollector(collector))
            }
            1 ->
                upstream.collect(FilteringCollector(collector))
            else -> {
                // Any kind other than 0 or 1, including negatives such as -1, lands here.
                upstream.collect(MappingFlowCollector(collector))
            }
        }
    }
}
