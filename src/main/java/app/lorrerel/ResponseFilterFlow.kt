/*
 * Narrows the shared response stream to responses whose requestId equals the request's id. A
 * shared source never completes on its own, so each collector must end collection itself, as
 * first() does.
 */
package app.lorrerel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import mobile.waiter.LorreRelSingleRequest
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto

internal class ResponseFilterFlow(
    private val source: SharedFlow<LorreRelResponseDto>,
    private val request: LorreRelSingleRequest
) : Flow<LorreRelResponseDto> {
    override suspend fun collect(collector: FlowCollector<LorreRelResponseDto>) {
        source.collect { message ->
            if (message.requestId == request.id) collector.emit(message)
        }
    }
}
