/*
 * Sets up each default request to use HTTPS on a fixed host, then adds the JSON Accept and
 * Content-Type headers from CzJsonHeaders.
 */
package fiscal.http.config

import app.util.ProjectConfig
import io.ktor.client.plugins.DefaultRequest.DefaultRequestBuilder
import io.ktor.client.request.headers
import io.ktor.http.URLProtocol

class CzRequestConfig(projectConfig: ProjectConfig) : (DefaultRequestBuilder) -> Unit {
    override fun invoke(request: DefaultRequestBuilder) {
        request.url {
            protocol = URLProtocol.HTTPS
            host = "api.receipts-cz.example"
        }
        request.headers(CzJsonHeaders)
    }
}
