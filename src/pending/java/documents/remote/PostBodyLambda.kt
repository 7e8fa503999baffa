/*
 * A one-argument function object whose behaviour is chosen by kind. Kind 0 sets a
 * GetPosIntervalClosureRequestDto as the request body. Kind 1 passes the argument, the number 3
 * and the string payload to two calls on v_2. Any other kind indexes a list by the argument.
 */
package documents.remote

import app.documents.model.GetPosIntervalClosureRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlin.jvm.internal.Lambda
import U0.v_2
import U0.y_2

// [kind] selects which of the combined lambda bodies runs.
class PostBodyLambda(private val kind: Int, private val countOrPayload: Any?) :
        Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                (p1 as HttpRequestBuilder).setBody(countOrPayload as GetPosIntervalClosureRequestDto)
            }
            1 -> {
                val writer = p1 as y_2
                // Both calls get the same writer, and k runs before g.
                v_2.k(writer, 3)
                v_2.g(writer, countOrPayload as String)
                Unit
            }
            else -> {
                // The element is only read; the lambda yields null.
                (countOrPayload as List<*>)[(p1 as Number).toInt()]
                // An index outside the list throws IndexOutOfBoundsException before this null is
                // reached.
                null
            }
        }
    }
}
