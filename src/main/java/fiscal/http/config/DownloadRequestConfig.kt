/*
 * Sets up each download request to use HTTPS and adds the two Accept values from DownloadHeaders.
 */
package fiscal.http.config

import io.ktor.client.plugins.DefaultRequest.DefaultRequestBuilder
import io.ktor.client.request.headers

object DownloadRequestConfig : (DefaultRequestBuilder) -> Unit {
    override fun invoke(builder: DefaultRequestBuilder) {
        HttpsUrlConfig(builder.url)
        builder.headers(DownloadHeaders)
    }
}
