/*
 * Passes only ConnectionState.Available values on to the wrapped collector and silently drops
 * every other connectivity emission.
 */
package synchronization2

import app.connectivity.ConnectionState
import kotlinx.coroutines.flow.FlowCollector

class ConnectionEventFilter(private val delegate: FlowCollector<Any>) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
                if (value is ConnectionState.Available) {
                        delegate.emit(value)
                }
        }
}
