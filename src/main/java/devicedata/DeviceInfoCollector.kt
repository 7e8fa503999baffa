/*
 * Maps upstream LoadStates for the downstream collector: a Success's HttpResponse body is decoded
 * into DeviceInfoDto, a Failure keeps its type, and Loading passes through.
 */
package devicedata

import app.device.model.DeviceInfoDto
import app.status.LoadState
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class DeviceInfoCollector<T>(private val collector: FlowCollector<Any>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Values that aren't a LoadState fail the cast, so nothing is emitted for them.
        collector.emit(
            when (val state = value as LoadState<*, *>) {
                is LoadState.Success -> LoadState.Success((state.data as HttpResponse).body<DeviceInfoDto>())
                is LoadState.Failure -> LoadState.Failure(state.type)
                LoadState.Loading -> LoadState.Loading
            }
        )
    }
}
