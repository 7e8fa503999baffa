/*
 * Maps each raw HTTP response state into a typed state and forwards it downstream: success bodies
 * are read as a nullable update config, failures keep their error type, and loading passes
 * through.
 */
package app.update

import app.status.LoadState
import app.status.PaymentError
import appmanagement2.UpdateConfigDto
import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.flow.FlowCollector

class DeviceSerialUpdateConfigCollector<T : Any>(
    private val downstream: FlowCollector<LoadState<T, PaymentError>>
) : FlowCollector<LoadState<HttpResponse, PaymentError>> {

    override suspend fun emit(value: LoadState<HttpResponse, PaymentError>) {
        val mapped: LoadState<T, PaymentError> = when (value) {
            is LoadState.Success -> {
                val call = value.data.call
                // The body may be absent here, so no null check is made.
                val result = call.bodyNullable(typeInfo<UpdateConfigDto?>()) as UpdateConfigDto?
                LoadState.Success(result as T)
            }
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }
        // Each upstream value leads to exactly one emission, in the same order, so downstream sees
        // the same sequence.
        downstream.emit(mapped)
    }
}
