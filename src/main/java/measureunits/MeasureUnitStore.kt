package measureunits

import app.api.ApiClient
import app.status.LoadState
import app.status.PaymentError
import app.stock2.GetStockItemStatusRequestDto
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The remote source of an article's stock in the stores (quantities in its measure unit).
 */
class MeasureUnitStore(
    val api: ApiClient,
) {
    /** Posts the request to pathUrl; a loaded response body is read as T, other states pass on. */
    inline fun <reified T> call(requestDto: GetStockItemStatusRequestDto, pathUrl: String): Flow<LoadState<T, PaymentError>> =
        api.blindPost({ it.setBody(requestDto) }, pathUrl).map { state ->
            when (state) {
                is LoadState.Success -> LoadState.Success(state.data.body<T>())
                is LoadState.Failure -> LoadState.Failure(state.type)
                LoadState.Loading -> LoadState.Loading
            }
        }
}
