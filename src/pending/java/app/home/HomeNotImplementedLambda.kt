/*
 * When kind is 0, sends NotImplemented to a HomeActionHandler receiver; otherwise it uses a
 * Context receiver to show a "Not implemented" toast.
 */
package app.home

import android.content.Context
import android.widget.Toast

class HomeNotImplementedLambda(
    private val kind: Int,
    private val receiver: Any
) {
    operator fun invoke() {
        if (kind == 0) {
            val handler = receiver as HomeActionHandler
            handler(NotImplemented)
        } else {
            val context = receiver as Context
            // A duration of 1 matches Toast.LENGTH_LONG.
            Toast.makeText(context, "Not implemented", 1).show()
        }
    }
}
