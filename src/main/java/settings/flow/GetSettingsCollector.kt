/*
 * Decodes settings responses for the wrapped collector: each load state from the HTTP call is
 * re-emitted, and a success becomes the TypedDeviceSetting list read from its response body.
 */
package settings.flow

import app.status.LoadState
import app.status.PaymentError
import device.settings.model.TypedDeviceSetting
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class GetSettingsCollector<T>(
    private val upstream: FlowCollector<LoadState<List<TypedDeviceSetting>, PaymentError>>
) : FlowCollector<LoadState<T, PaymentError>> {

    /**
     * Success suspends while the body is deserialized, and a payload that is not an HttpResponse
     * fails the cast.
     */
    override suspend fun emit(value: LoadState<T, PaymentError>) = when (value) {
        LoadState.Loading -> upstream.emit(LoadState.Loading)

        is LoadState.Success<*> -> upstream.emit(
            LoadState.Success((value.data as HttpResponse).body<List<TypedDeviceSetting>>())
        )

        is LoadState.Failure<*> -> upstream.emit(
            LoadState.Failure(value.type)
        )
    }

}
