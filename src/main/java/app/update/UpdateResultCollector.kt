/*
 * Turns raw HTTP response states into typed states where a success carries only Unit; failures
 * keep their error type and loading passes through unchanged.
 */
package app.update

import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.flow.FlowCollector

class UpdateResultCollector<T : Any>(
  private val downstream: FlowCollector<LoadState<T, PaymentError>>
) : FlowCollector<LoadState<HttpResponse, PaymentError>> {

  override suspend fun emit(value: LoadState<HttpResponse, PaymentError>) {
    val mapped: LoadState<T, PaymentError> = when (value) {
      is LoadState.Success -> {
        val call = value.data.call
        // The body is read as Unit, so the success value carries no data from the response.
        val result = call.bodyNullable(typeInfo<Unit>()) as Unit
        LoadState.Success(result as T)
      }
      is LoadState.Failure -> LoadState.Failure(value.type)
      LoadState.Loading -> LoadState.Loading
    }
    downstream.emit(mapped)
  }
}
