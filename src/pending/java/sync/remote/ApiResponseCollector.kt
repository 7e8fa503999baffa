package sync.remote

import app.status.LoadState
import app.melnonia.MelnoNiaDto
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ApiResponseCollector<T>(
    private val collector: FlowCollector<LoadState<MelnoNiaDto>>
) : FlowCollector<LoadState<T>> {

    override suspend fun emit(value: LoadState<T>) {
        // This re-wraps every state so a LoadState<T> can be forwarded as LoadState<MelnoNiaDto>.
        val new = when (value) {
            is LoadState.Failure -> LoadState.Failure(value.type)
            is LoadState.Success -> {
                // A Success is expected to carry an HttpResponse. Its body is decoded as
                // MelnoNiaDto before it is re-emitted.
                val apiResponse = value.data as HttpResponse
                apiResponse.body<MelnoNiaDto>()
                    .let(LoadState::Success)
            }
            LoadState.Loading -> LoadState.Loading
        }
        collector.emit(new)
    }
}
