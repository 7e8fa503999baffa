/*
 * Adapts a collector of HTTP response states into one of Unit states, so upload progress reaches
 * downstream without exposing the raw response.
 */
package app.files.download

import app.status.PaymentError as AppError
import app.status.LoadState
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class UploadEmitter<T>(val downstream: FlowCollector<LoadState<Unit, AppError.RemoteError>>) : FlowCollector<LoadState<HttpResponse, AppError.RemoteError>> {
    override suspend fun emit(value: LoadState<HttpResponse, AppError.RemoteError>) {
        // Success is translated by reading the body, which suspends; Failure keeps its error type,
        // and Loading passes through unchanged.
        val compatibleValue = when (value) {
            is LoadState.Success -> {
                val response = value.data

                // The upload response carries no data; its body is read as Unit.
                LoadState.Success(response.body<Unit>())
            }

            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }

        downstream.emit(compatibleValue)
    }
}
