package sync.remote

import app.status.LoadState
import app.status.PaymentError
import app.melnonia.MelnoNiaDto
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ApiResponseCollector<T>(
    private val collector: FlowCollector<LoadState<MelnoNiaDto, PaymentError>>
) : FlowCollector<LoadState<T, PaymentError>> {

    override suspend fun emit(value: LoadState<T, PaymentError>) {
        // This re-wraps every state so a LoadState<T, PaymentError> can be forwarded as LoadState<MelnoNiaDto, PaymentError>.
        val new = when (value) {
            is LoadState.Failure -> LoadState.Failure(value.type)
            is LoadState.Success -> {
                // A Success is expected to carry an HttpResponse. Its body is decoded as
                // MelnoNiaDto before it is re-emitted.
                val apiResponse = value.data as HttpResponse
                apiResponse.body<MelnoNiaDto>()
                    .let { LoadState.Success(it) }
            }
            LoadState.Loading -> LoadState.Loading
        }
        collector.emit(new)
    }
}
