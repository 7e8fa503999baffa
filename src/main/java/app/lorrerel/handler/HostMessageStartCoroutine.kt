/*
 * Collects the server controller's settings flow, keeps only Data websocket messages, and hands
 * each one to a WebsocketMessageCoroutine launched in the given scope. invoke stays suspended for
 * as long as the flow keeps emitting.
 */
package app.lorrerel.handler

import app.websocket3.WebsocketMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class HostMessageStartCoroutine(
    private val context: LorreRelHandlerContext,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        context.coroutineScope.getSettings()
            .collect(
                collector = FilteredFlowCollector<Any?>(
                    delegate = HostMessageCollector(
                        scope = scope,
                        context = context,
                    )
                )
            )
    }

    private class HostMessageCollector(
        private val scope: CoroutineScope,
        private val context: LorreRelHandlerContext,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Launching instead of awaiting lets the collector take the next message while earlier
            // ones are still being handled.
            scope.launch {
                WebsocketMessageCoroutine(
                    data = value as WebsocketMessage,
                    handler = context,
                )(this)
            }
        }
    }
}
