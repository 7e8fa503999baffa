/*
 * Single-argument function object that either attaches its captured DeviceDataRequestDto to an
 * HTTP request builder or turns a size into a vertical offset.
 */
package settings.flow

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlin.jvm.internal.Lambda

// kind selects which of the two merged lambda bodies runs
class RequestBuilderLambda(val kind: Int, val captured: Any?) : Lambda<Any>(1), (Any?) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            val builder = p1 as HttpRequestBuilder
            builder.setBody(captured as DeviceDataRequestDto)
            Unit
        }

        else -> {
            val size = p1 as IntSize
            // The captured function maps the height to y, so with h -> -h and a height of 40 the
            // result is IntOffset(0, -40).
            IntOffset(0, (captured as (Int) -> Int)(size.height))
        }
    }
}
