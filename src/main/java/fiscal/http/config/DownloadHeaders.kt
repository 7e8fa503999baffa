/*
 * Appends two Accept values, application/octet-stream and file/download; append keeps both values
 * rather than replacing the first.
 */
package fiscal.http.config

import io.ktor.http.HeadersBuilder

object DownloadHeaders : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        builder.apply {
            append("Accept", "application/octet-stream")
            append("Accept", "file/download")
        }
    }
}
