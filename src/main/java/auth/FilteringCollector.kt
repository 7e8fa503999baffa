/*
 * Forwards only non-empty lists to the downstream collector and silently drops empty emissions.
 */
package auth

import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if ((value as List<*>).isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
