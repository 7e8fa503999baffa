/*
 * Sets a URL builder's protocol to HTTPS; ImageRequestConfig applies it to image requests.
 */
package fiscal.http.config

import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol

object UrlDefaultConfig : (URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder) {
        builder.protocol = URLProtocol.HTTPS
    }
}
