package devicedata

import androidx.compose.ui.unit.IntOffset
import app.common.presentation.ErrorUiMapper
import app.device.model.DeviceInfoRequestDto
import app.status.PaymentError
import norrorel.NorroRelViewModel
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlin.math.roundToInt
import checkout.summary.OffsetState

class DeviceDataLambda(private val kind: Int, private val captured: Any?) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // Kind 0 sets the request body, kind 1 builds an offset, and any other kind handles an
        // error.
        when (kind) {
            0 -> {
                val builder = p1 as HttpRequestBuilder
                builder.setBody(captured as DeviceInfoRequestDto)
                return Unit
            }
            1 -> {
                // Horizontal offset only
                val state = captured as OffsetState
                // The argument is ignored; the offset is rounded to the nearest pixel, so 12.5
                // becomes 13.
                return IntOffset(state.offset.floatValue.roundToInt(), 0)
            }
            else -> {
                val error = p1 as PaymentError?
                val viewModel = captured as NorroRelViewModel
                // Loading is cleared before the error is set; a null error passes a null message
                // to toUiError.
                viewModel.isLoading.value = false
                viewModel.error.value = ErrorUiMapper.toUiError(error?.let { ErrorUiMapper.toMessage(it) })
                return Unit
            }
        }
    }
}
