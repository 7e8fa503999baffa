/*
 * Turns each upstream ConnectionState into a Boolean by wrapping the downstream collector, so
 * every upstream value yields exactly one emission. Nothing runs until collect is called.
 */
package connectivity.viewmodel

import app.connectivity.ConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Represents a [Flow] to pass the [ConnectionState] as a Boolean
 */
class ConnectedStateFlow(
    private val upstream: Flow<ConnectionState>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(object : FlowCollector<ConnectionState> {
            override suspend fun emit(value: ConnectionState) {
                // Only Available counts as online. Every other ConnectionState, whatever it is,
                // maps to false.
                val isOnline = value is ConnectionState.Available

                collector.emit(isOnline)
            }
        })
    }
}
