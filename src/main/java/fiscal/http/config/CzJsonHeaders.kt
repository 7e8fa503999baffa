/*
 * Adds an Accept and a Content-Type header, both application/json, to a Ktor headers builder.
 */
package fiscal.http.config

import io.ktor.http.HeadersBuilder

object CzJsonHeaders : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        builder.apply {
            append("Accept", "application/json")
            append("Content-Type", "application/json")
        }
    }
}
