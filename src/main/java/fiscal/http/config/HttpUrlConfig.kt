/*
 * Sets a URL builder's protocol to plain HTTP, overwriting any protocol set earlier.
 */
package fiscal.http.config

import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol

object HttpUrlConfig : (URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder) {
        builder.protocol = URLProtocol.HTTP
    }
}
