package preferences

import app.api.ApiClient
import app.settings.remote.ImageInfoRequestDto
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The remote source of the device's settings, such as where the article images lie.
 */
class SettingsSource(
    val api: ApiClient,
) {
    /** Posts the request to pathUrl; a loaded response body is read as T, other states pass on. */
    inline fun <reified T> call(requestDto: ImageInfoRequestDto, pathUrl: String): Flow<LoadState<T, PaymentError>> =
        api.blindPost({ it.setBody(requestDto) }, pathUrl).map { state ->
            when (state) {
                is LoadState.Success -> LoadState.Success(state.data.body<T>())
                is LoadState.Failure -> LoadState.Failure(state.type)
                LoadState.Loading -> LoadState.Loading
            }
        }
}
