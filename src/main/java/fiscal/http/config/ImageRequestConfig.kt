/*
 * Sets up each image request to use HTTPS through UrlDefaultConfig and appends the four Accept
 * values from ImageAcceptHeaders.
 */
package fiscal.http.config

import io.ktor.client.plugins.DefaultRequest.DefaultRequestBuilder
import io.ktor.client.request.headers

object ImageRequestConfig : (DefaultRequestBuilder) -> Unit {
    override fun invoke(defaultRequest: DefaultRequestBuilder) {
        UrlDefaultConfig(defaultRequest.url)
        defaultRequest.headers(ImageAcceptHeaders)
    }
}
