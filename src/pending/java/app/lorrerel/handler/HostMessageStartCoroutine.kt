package app.lorrerel.handler

import app.websocket3.WebsocketMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class HostMessageStartCoroutine(
    private val context: LorreRelHandlerContext,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the settings flow completes. Only messages with a Data payload reach the
        // collector.
        context.coroutineScope.getSettings()
            .collect(
                collector = FilteredFlowCollector(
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
    ) : FlowCollector<WebsocketMessage> {
        override suspend fun emit(value: WebsocketMessage) {
            // Each message runs in its own child of scope, so collection never waits on a handler,
            // and handlers may finish out of order.
            scope.launch {
                WebsocketMessageCoroutine(
                    message = value,
                    context = context,
                )(this)
            }
        }
    }
}
