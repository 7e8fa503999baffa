/*
 * Sets a URL builder's protocol to HTTPS, overwriting any protocol set earlier.
 */
package fiscal.http.config

import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol

object HttpsUrlConfig : (URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder) {
        builder.protocol = URLProtocol.HTTPS
    }
}
