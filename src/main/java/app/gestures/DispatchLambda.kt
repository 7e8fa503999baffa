/*
 * For kind 0, calls f as a no-argument function; for any other kind, sets f, cast to a document
 * request, as the body of the receiver HTTP request.
 */
package app.gestures

import app.documents.model.GetDocumentRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody

class DispatchLambda(
    private val kind: Int,
    private val f: Any?
) : (Any?) -> Unit {

    override fun invoke(receiver: Any?): Unit {
        when (kind) {
            0 -> (f as Function0<*>).invoke()
            else -> (receiver as HttpRequestBuilder).setBody(f as GetDocumentRequestDto)
        }
    }
}
