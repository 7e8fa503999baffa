/*
 * Stops the server on the first loss of connectivity, then cancels the caller's scope. Null states
 * are dropped, and a custom flow wrapper passes on only false values, so the handler runs for
 * disconnects alone. Because the handler always returns true, first ends at the first false it
 * sees.
 */
package net.elvilio.server

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import logging.LogEvent

class StartServerInner(
    private val server: WebsocketServer,
    private val params: WebsocketServer.StartServerParams
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val flow = ConnectedFilterFlow(server.connectivity.state.filterNotNull())

        // Waits for the first disconnect, then stops the server and ends this scope.
        flow.first(WifiDisconnectHandler(server, params))

        // Reached only after first returns; if the source completes without a false, first throws
        // instead.
        scope.cancel()
    }


    private class ConnectedFilterFlow(
        private val flow: Flow<Boolean>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(ConnectedFilterCollector(collector))
        }

        private class ConnectedFilterCollector(
            private val downstream: FlowCollector<Boolean>
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // Connected (true) values are swallowed, so collection keeps running until a false
                // arrives.
                if (value == false) {
                    downstream.emit(value)
                }
            }
        }
    }

    private class WifiDisconnectHandler(
        private val server: WebsocketServer,
        private val params: WebsocketServer.StartServerParams
    ) : suspend (Boolean) -> Boolean {
        override suspend fun invoke(connected: Boolean): Boolean {
            server.logger.log { LogEvent.MessageEvent.InfoMessageEvent("Wifi disconnected, stopping server") }

            server.currentParams = params

            server.stopServer()

            return true
        }
    }
}
