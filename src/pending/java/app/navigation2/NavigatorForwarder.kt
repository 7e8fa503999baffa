package app.navigation2

import app.auth.flow.OnCloseAppDialogCoroutine
import app.events.EventSink
import app.navigation3.NavOptionsBuilder
import app.navigation3.NavigationCommand
import app.routes.Route
import checkout.presentation.CancelCheckoutAction
import ha.i0_2

/**
 * Passes every EventSink call to delegate unchanged, arguments and results alike, so putting it in
 * place of the wrapped sink changes no navigation behaviour.
 */
class NavigatorForwarder(private val delegate: EventSink) : EventSink {

    /**
     * A null options block is forwarded as null, not replaced with defaults.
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
