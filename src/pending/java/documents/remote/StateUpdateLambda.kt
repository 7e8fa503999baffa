/*
 * A one-argument function object whose behaviour is chosen by kind. Kind 0 sets a
 * SearchExternalRequestDto as the request body. Any other kind treats the argument as a Q1_2 and
 * stores it in the holder's f value, first calling d when c() is non-null.
 */
package documents.remote

import app.documents.model.SearchExternalRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlin.jvm.internal.Lambda
import Z.M1_2
import Z.Q1_2

// [kind] selects which of the combined lambda bodies runs.
class StateUpdateLambda(private val kind: Int, private val countOrPayload: Any?) :
        Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                (p1 as HttpRequestBuilder).setBody(countOrPayload as SearchExternalRequestDto)
            }
            else -> {
                val state = p1 as Q1_2
                val holder = countOrPayload as M1_2
                val current = holder.c()
                // When c() yields null, d is skipped but the new state is still stored.
                if (current != null) {
                    holder.d(holder.c.f(current.toLong()).e)
                }
                holder.f.value = state
                Unit
            }
        }
    }
}
