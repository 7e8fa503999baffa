/*
 * Sets up each default request to use HTTPS on a fixed host, then adds the JSON Accept and
 * Content-Type headers from ProdJsonHeaders.
 */
package fiscal.http.config

import io.ktor.client.plugins.DefaultRequest.DefaultRequestBuilder
import io.ktor.client.request.headers
import io.ktor.http.URLProtocol

class ProdRequestConfig : (DefaultRequestBuilder) -> Unit {
    override fun invoke(defaultRequest: DefaultRequestBuilder) {
        defaultRequest.url {
            protocol = URLProtocol.HTTPS
            host = "mobile.receipts.example"
        }
        defaultRequest.headers(ProdJsonHeaders)
    }
}
