/*
 * Installs Ktor's DefaultRequest plugin on a client config, with ImageRequestConfig as the
 * default-request block.
 */
package fiscal.http.config

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.defaultRequest

object ImageClientConfig : (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        config.defaultRequest(ImageRequestConfig)
    }
}
