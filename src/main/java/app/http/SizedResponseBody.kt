/*
 * Response body that reports the length and type given at construction and reads from the supplied
 * source.
 */
package app.http

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource

class SizedResponseBody(private val mediaType: MediaType?,
  private val length: Long, private val bufferedSource: BufferedSource) : ResponseBody() {

    override fun contentLength() = length

    override fun contentType() = mediaType

    override fun source() = bufferedSource
}
