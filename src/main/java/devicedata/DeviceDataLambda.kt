package devicedata

import app.device.model.DeviceInfoRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody

class DeviceDataLambda(private val kind: Int, private val captured: Any?) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // Kind 0, the only kind that is created, sets the request body.
        val builder = p1 as HttpRequestBuilder
        builder.setBody(captured as DeviceInfoRequestDto)
        return Unit
    }
}
