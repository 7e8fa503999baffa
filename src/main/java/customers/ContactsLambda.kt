/*
 * Runs one of four actions chosen by kind: setting a person-customers or device-data request body,
 * installing a prebuilt OkHttp client into the engine config, or passing a number as Long to a
 * wrapped function. Only that last action returns a value of its own; the others return Unit.
 */
package customers

import app.contacts.GetPersonCustomersRequest
import devicerequest.DeviceDataRequestDto
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import okhttp3.OkHttpClient

// Shared body of several one-argument lambdas; kind selects which one runs.
class ContactsLambda(
    private val kind: Int,
    private val payload: Any?
) : Function1<Any?, Any?> {

    /**
     * Fixes kind at 3, so invoke always takes the else branch.
     */
    constructor(function: Function1<Long, Any?>) : this(3, function)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val builder = p1 as HttpRequestBuilder
                builder.setBody(payload as GetPersonCustomersRequest)
            }
            1 -> {
                val config = p1 as OkHttpConfig
                config.preconfigured = payload as OkHttpClient
            }
            2 -> {
                val builder = p1 as HttpRequestBuilder
                builder.setBody(payload as DeviceDataRequestDto)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val function = payload as Function1<Long, Any?>
                // Any Number is accepted: an Int 7 becomes 7L, and a fractional value such as 2.9
                // is truncated to 2L by toLong.
                return function((p1 as Number).toLong())
            }
        }
        return Unit
    }
}
