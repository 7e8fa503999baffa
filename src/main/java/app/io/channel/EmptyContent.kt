/*
 * A shared outgoing body with no content and a declared length of zero.
 */
package app.io.channel

import io.ktor.http.content.OutgoingContent

/**
 * Represents an empty body
 */
object EmptyContent : OutgoingContent.NoContent() {
    override val contentLength: Long? = 0L
    override fun toString(): String = "EmptyContent"
}
