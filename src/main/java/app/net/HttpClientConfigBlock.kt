/*
 * Configures a client on a prebuilt OkHttpClient, adding WebSockets alongside the same logging,
 * JSON and 204 validation that ClientConfigBlock uses, but without timeouts or BOM stripping.
 */
package app.net

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpCallValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.websocket.WebSockets
import okhttp3.OkHttpClient

class HttpClientConfigBlock(
    val serverConfig: OkHttpClient
) : (HttpClientConfig<OkHttpConfig>) -> Unit {

    override fun invoke(config: HttpClientConfig<OkHttpConfig>) {
        config.engine { preconfigured = serverConfig }
        config.install(WebSockets)
        config.install(Logging, LoggingConfigBlock)
        config.install(ContentNegotiation, ContentNegotiationBlock)
        config.install(HttpCallValidator, ResponseValidatorBlock)
        // Non-2xx responses then throw, which is what mapError sorts by status.
        config.expectSuccess = true
    }
}
