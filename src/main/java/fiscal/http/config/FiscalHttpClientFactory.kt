/*
 * Builds a Ktor client on an OkHttp engine whose TLS trusts certificates through
 * PinnedTrustManager, keyed by the given certificate hash, and whose hostnames are checked by
 * HostnameVerifierImpl. The OkHttp client is built first and handed to HttpClientConfigBlock, and
 * then ClientConfigBlock adds the default-request settings.
 */
package fiscal.http.config

import app.net.HostnameVerifierImpl
import app.net.HttpClientConfigBlock
import app.net.PinnedTrustManager
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.defaultRequest
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import okhttp3.OkHttpClient

object FiscalHttpClientFactory {

    fun createClient(certificateHash: String?): HttpClient {
        // SSL context backed by the custom trust manager
        val trustManager = PinnedTrustManager(certificateHash)
        val sslContext = SSLContext.getInstance("SSL").apply {
            init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        }

        val sslSocketFactory = sslContext.socketFactory

        val okHttpClient = OkHttpClient.Builder()
            .sslSocketFactory(sslSocketFactory, trustManager)
            .hostnameVerifier(HostnameVerifierImpl())
            .build()

        return HttpClient(OkHttp, HttpClientConfigBlock(okHttpClient)).config(ClientConfigBlock)
    }

    object ClientConfigBlock : (HttpClientConfig<*>) -> Unit {
        override fun invoke(config: HttpClientConfig<*>) {
            config.defaultRequest {
                JsonRequestConfig(this)
                // This runs after JsonRequestConfig, so its HTTPS overrides the HTTP that
                // JsonRequestConfig sets; swapping the two lines would leave requests on HTTP.
                HttpsUrlConfig(url)
            }
        }
    }
}
