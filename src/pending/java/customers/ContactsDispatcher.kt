package customers

import U0.v_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import app.contacts.GetCompanyCustomersRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody

// Shared body of several one-argument lambdas; kind selects which one runs.
class ContactsDispatcher(
    private val kind: Int,
    private val payload: Any?
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        // Payload's type must match kind, or the cast throws. Kind 0 sets the request body, 1 sets
        // the semantics text, and any other kind handles completion.
        when (kind) {
            0 -> {
                val builder = p1 as HttpRequestBuilder
                builder.setBody(payload as GetCompanyCustomersRequest)
            }
            1 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.text = AnnotatedString(payload as String)
                v_2.k(receiver, 0)
            }
            else -> {
                val exception = p1 as Throwable?
                if (exception != null) {
                    ea.F_2.b((payload as r7.e_2).a, null)
                }
            }
        }
    }
}
