/*
 * Forwards calls whose event name is null or empty to the client's m with "auto", "_err", the
 * bundle, two true flags and the current epoch milliseconds; any other name throws
 * IllegalStateException.
 */
package billing.park

import android.os.Bundle
import android.text.TextUtils
import y4.b3_2
import y4.y4_2

class ErrorEventForwarder(private val client: Any) : y4_2 {
    override fun a(eventName: String?, bundle: Bundle?) {
        if (TextUtils.isEmpty(eventName)) {
            val clientTyped = client as b3_2
            clientTyped.m(
                "auto",
                "_err",
                bundle,
                true,
                true,
                System.currentTimeMillis()
            )
        } else {
            throw IllegalStateException("Unexpected call on client side")
        }
    }
}
