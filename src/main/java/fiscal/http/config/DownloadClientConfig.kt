/*
 * Installs Ktor's DefaultRequest plugin on a client config, with DownloadRequestConfig as its
 * default-request block.
 */
package fiscal.http.config

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.defaultRequest

object DownloadClientConfig : (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        config.defaultRequest(DownloadRequestConfig)
    }
}
