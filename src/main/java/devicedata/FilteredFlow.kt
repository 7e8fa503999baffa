/*
 * Wraps an upstream flow and, on each collect, routes its values through PairingCollector when
 * mode is 0, or through PaymentPresenceCollector for any other mode.
 */
package devicedata

import checkout.presentation.PaymentPresenceCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(private val upstream: Flow<Any?>, private val mode: Int) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> upstream.collect(PairingCollector(collector))
            else -> upstream.collect(PaymentPresenceCollector(collector))
        }
    }
}
