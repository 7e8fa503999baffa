/*
 * Single-argument callback that either sets its captured request as an HTTP request body or passes
 * a keyboard action to its captured handler.
 */
package settings.flow

import app.keyboard.KeyboardAction
import device.settings.model.SetDeviceSettingsRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlin.jvm.internal.Lambda

// kind selects which of the two merged lambda bodies runs
class PostDtoLambda(val kind: Int, val captured: Any?) : Lambda<Unit>(1), (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // Only kind 0 treats the argument as an HttpRequestBuilder; every other kind needs a
        // KeyboardAction argument and discards the handler's result.
        when (kind) {
            0 -> {
                val builder = p1 as HttpRequestBuilder
                builder.setBody(captured as SetDeviceSettingsRequest)
            }

            else -> {
                val action = p1 as KeyboardAction
                (captured as (KeyboardAction) -> Any?)(action)
            }
        }
    }

}
