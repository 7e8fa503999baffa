package net.elvilio.server

import T7.b0_2
import X7.k_2
import ha.t0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps the current engine to a server state: stopped without an engine,
// running on the first connector's port, or an error when there is no connector.
internal class StatusFlow(
    private val flow: t0_2<k_2?>
) : Flow<ServerState> {
    override suspend fun collect(collector: FlowCollector<ServerState>) {
        flow.collect(StatusCollector(collector))
    }

    private class StatusCollector(
        private val downstream: FlowCollector<ServerState>
    ) : FlowCollector<k_2?> {
        override suspend fun emit(value: k_2?) {
            val port = if (value == null) {
                ServerState.Stopped
            } else {
                // Only the first connector is consulted. An empty list or a null e() result gives
                // Error with its default message.
                value.a_6.d.firstOrNull<b0_2?>()?.e()
                    ?.let { resolvedConnectors -> ServerState.Running(resolvedConnectors) }
                    ?: ServerState.Error()
            }

            // Every upstream value, repeats included, produces exactly one state downstream.
            downstream.emit(port)
        }
    }
}
