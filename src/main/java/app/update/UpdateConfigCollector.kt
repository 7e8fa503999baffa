/*
 * Converts raw HTTP response states into typed update-config states for the downstream collector;
 * getOperatorFlow uses it with UpdateConfigDto as the type.
 */
package app.update

import app.status.LoadState
import app.status.PaymentError
import appmanagement2.UpdateConfigDto
import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.flow.FlowCollector

class UpdateConfigCollector<T : Any>(
  private val downstream: FlowCollector<LoadState<T, PaymentError>>
) : FlowCollector<LoadState<HttpResponse, PaymentError>> {

  override suspend fun emit(value: LoadState<HttpResponse, PaymentError>) {
    val mapped: LoadState<T, PaymentError> = when (value) {
      is LoadState.Success -> {
        val call = value.data.call
        // The body is read as a non-null UpdateConfigDto, unlike the nullable read in
        // DeviceSerialUpdateConfigCollector.
        val result = call.bodyNullable(typeInfo<UpdateConfigDto>()) as UpdateConfigDto
        LoadState.Success(result as T)
      }
      is LoadState.Failure -> LoadState.Failure(value.type)
      LoadState.Loading -> LoadState.Loading
    }
    downstream.emit(mapped)
  }
}
