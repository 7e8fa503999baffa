/*
 * Appends four image types as separate Accept values, in this order: png, jpg, jpeg and bmp.
 */
package fiscal.http.config

import io.ktor.http.HeadersBuilder

object ImageAcceptHeaders : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        builder.apply {
            append("Accept", "image/png")
            append("Accept", "image/jpg")
            append("Accept", "image/jpeg")
            append("Accept", "image/bmp")
        }
    }
}
