package app.navigation2

import app.auth.flow.OnCloseAppDialogCoroutine
import app.events.EventSink
import app.navigation3.NavOptionsBuilder
import app.navigation3.NavigationCommand
import app.routes.Route
import checkout.presentation.CancelCheckoutAction
import ha.i0_2

/**
 * Thin wrapper: each member calls the same member on delegate and adds nothing.
 */
class NavigatorForwarderH(private val delegate: EventSink) : EventSink {

    /**
     * Options, null included, reach the delegate exactly as given.
     */
    override suspend fun emitBlock(route: Route, options: (NavOptionsBuilder.() -> Unit)?) {
        delegate.emitBlock(route, options)
    }

    override suspend fun <T> emitValue(key: String, value: T) {
        delegate.emitValue(key, value)
    }

    override fun events(): i0_2<NavigationCommand> {
        return delegate.events()
    }

    /**
     * Returns whatever the delegate returns, including null.
     */
    override fun emitObject(cmd: CancelCheckoutAction): Any? {
        return delegate.emitObject(cmd)
    }

    override suspend fun emitEnd() {
        delegate.emitEnd()
    }

    override fun emitStart(cmd: OnCloseAppDialogCoroutine): Any? {
        return delegate.emitStart(cmd)
    }
}
