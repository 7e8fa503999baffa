package activation.data

import activation.model.InitActivationDto
import activation.model.InitActivationRequest
import app.net.NetworkErrorMapper
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends the request for the device's activation by phone number, and emits the server's answer
 * (whether the device waits for approval or is activated already) as it comes: loading, then the
 * answer or the remote error.
 */
suspend fun FlowCollector<LoadState<InitActivationDto, PaymentError>>.initActivationCoroutine(
    database: ActivationsDataSource,
    request: InitActivationRequest,
) {
    emit(LoadState.Loading)
    database.api.blindPost({ it.setBody(request) }, INIT_ACTIVATION_PATH).collect { state ->
        emit(
            when (state) {
                is LoadState.Success -> LoadState.Success(state.data.body<InitActivationDto>())
                is LoadState.Failure -> LoadState.Failure(state.type)
                LoadState.Loading -> LoadState.Loading
            }
        )
    }
}

/**
 * Emits what the request threw (an answer that can't be read) as the remote error it stands for.
 */
suspend fun FlowCollector<LoadState<InitActivationDto, PaymentError>>.initActivationErrorHandler(error: Throwable) {
    emit(NetworkErrorMapper.mapError(error))
}

/**
 * The tree names no path for this request; it sits beside the other device requests.
 */
const val INIT_ACTIVATION_PATH = "devices/v1.0/initactivation"
