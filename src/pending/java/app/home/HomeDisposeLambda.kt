/*
 * When kind is 0, sends Dispose to a HomeActionHandler receiver; otherwise it disposes a
 * PopupHostState receiver. A receiver of the wrong type makes the cast throw.
 */
package app.home

import app.distribution.PopupHostState

class HomeDisposeLambda(
    private val kind: Int,
    private val receiver: Any
) {
    operator fun invoke() {
        if (kind == 0) {
            val handler = receiver as HomeActionHandler
            handler(Dispose)
        } else {
            val hostState = receiver as PopupHostState
            hostState.dispose()
        }
    }
}
