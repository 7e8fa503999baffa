/*
 * Relays LoadState values to a downstream collector. Each Success's HttpResponse is swapped for
 * its decoded GetPosIntervalClosureResponseDto, and Failure and Loading are rebuilt as they are.
 */
package documents.remote

import app.documents.model.GetPosIntervalClosureResponseDto
import app.status.LoadState
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class PosIntervalEmitter<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (val state = value as LoadState<*, *>) {
            is LoadState.Success -> {
                // If the Success data is not an HttpResponse, this throws ClassCastException. A
                // body that cannot be decoded throws from emit.
                val dto = (state.data as HttpResponse).body<GetPosIntervalClosureResponseDto>()
                downstream.emit(LoadState.Success(dto) as T)
            }
            is LoadState.Failure -> downstream.emit(LoadState.Failure(state.type) as T)
            LoadState.Loading -> downstream.emit(LoadState.Loading as T)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
