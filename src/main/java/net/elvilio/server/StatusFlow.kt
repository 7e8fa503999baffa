package net.elvilio.server

import io.ktor.server.engine.EmbeddedServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps the current engine to a server state: stopped without an engine,
// running on the first connector's port, or an error when there is no connector.
internal class StatusFlow(
    private val flow: Flow<EmbeddedServer<*, *>?>
) : Flow<ServerState> {
    override suspend fun collect(collector: FlowCollector<ServerState>) {
        flow.collect(StatusCollector(collector))
    }

    private class StatusCollector(
        private val downstream: FlowCollector<ServerState>
    ) : FlowCollector<EmbeddedServer<*, *>?> {
        override suspend fun emit(value: EmbeddedServer<*, *>?) {
            val port = if (value == null) {
                ServerState.Stopped
            } else {
                // Only the first connector is consulted. An empty list or a null e() result gives
                // Error with its default message.
                value.engineConfig.connectors.firstOrNull()?.port
                    ?.let { resolvedConnectors -> ServerState.Running(resolvedConnectors) }
                    ?: ServerState.Error()
            }

            // Every upstream value, repeats included, produces exactly one state downstream.
            downstream.emit(port)
        }
    }
}
