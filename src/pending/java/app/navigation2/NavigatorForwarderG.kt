package app.navigation2

import app.auth.flow.OnCloseAppDialogCoroutine
import app.events.EventSink
import app.navigation3.NavOptionsBuilder
import app.navigation3.NavigationCommand
import app.routes.Route
import checkout.presentation.CancelCheckoutAction
import ha.i0_2

/**
 * Forwards every EventSink call to delegate with unchanged arguments and hands back its results
 * untouched.
 */
class NavigatorForwarderG(private val delegate: EventSink) : EventSink {

    /**
     * A null options block is passed on as null, not swapped for defaults.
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
