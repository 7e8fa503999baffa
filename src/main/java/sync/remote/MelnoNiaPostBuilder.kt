/*
 * Acts as a request-configuring function: when it is invoked with an HttpRequestBuilder, it sets
 * the held DeviceDataRequestDto as that request's body.
 */
package sync.remote

import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody

internal class MelnoNiaPostBuilder(
    private val body: DeviceDataRequestDto
) : (HttpRequestBuilder) -> Unit {

    override fun invoke(post: HttpRequestBuilder) {
        post.setBody(body)
    }
}
