/*
 * Wraps a flow so that collecting it sends each value through ValueMapper when variant is 0, or
 * through SharedValueCollector for any other variant.
 */
package checkout.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mapping.SharedValueCollector

class SwitchFlow2(private val main: Flow<Any?>, private val variant: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (variant) {
            0 -> main.collect(ValueMapper(collector))
            else -> main.collect(SharedValueCollector(collector))
        }
    }
}
