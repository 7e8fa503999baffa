/*
 * Runs one of three actions chosen by kind: putting a company-customers request into an HTTP
 * request body, giving a semantics node text and the Button role, or cancelling an HTTP client's
 * engine. Payload and argument types are enforced only by casts at call time, so a mismatch throws
 * ClassCastException.
 */
package customers

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import app.contacts.GetCompanyCustomersRequest
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlinx.coroutines.cancel

// Shared body of several one-argument lambdas; kind selects which one runs.
class ContactsDispatcher(
    private val kind: Int,
    private val payload: Any?
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val builder = p1 as HttpRequestBuilder
                builder.setBody(payload as GetCompanyCustomersRequest)
            }
            1 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.text = AnnotatedString(payload as String)
                receiver.role = Role.Button
            }
            else -> {
                // Every kind other than 0 and 1 lands here, and a null throwable leaves the client
                // untouched.
                val exception = p1 as Throwable?
                if (exception != null) {
                    (payload as HttpClient).engine.cancel()
                }
            }
        }
    }
}
