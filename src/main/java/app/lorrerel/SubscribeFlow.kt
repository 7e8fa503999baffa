/*
 * Forwards only the responses whose requestId matches the subscription id, for as long as the
 * collector keeps collecting. Because the source is a SharedFlow, the collector sees only
 * responses emitted after it subscribes, apart from any replay the shared flow keeps.
 */
package app.lorrerel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import mobile.waiter.LorreRelSubscriptionRequest
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto

internal class SubscribeFlow(
    private val source: SharedFlow<LorreRelResponseDto>,
    private val subscription: LorreRelSubscriptionRequest
) : Flow<LorreRelResponseDto> {
    override suspend fun collect(collector: FlowCollector<LorreRelResponseDto>) {
        source.collect { message ->
            if (message.requestId != subscription.id) return@collect
            collector.emit(message)
        }
    }
}
