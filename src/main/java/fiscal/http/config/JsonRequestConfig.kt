/*
 * Sets up each default request to use plain HTTP and adds the JSON headers from JsonHeaders.
 */
package fiscal.http.config

import io.ktor.client.plugins.DefaultRequest.DefaultRequestBuilder
import io.ktor.client.request.headers

object JsonRequestConfig : (DefaultRequestBuilder) -> Unit {
    override fun invoke(builder: DefaultRequestBuilder) {
        HttpUrlConfig(builder.url)
        builder.headers(JsonHeaders)
    }
}
