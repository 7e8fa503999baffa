package app.navigation2

import app.auth.flow.OnCloseAppDialogCoroutine
import app.events.EventSink
import app.navigation3.NavOptionsBuilder
import app.navigation3.NavigationCommand
import app.routes.Route
import checkout.presentation.CancelCheckoutAction
import ha.i0_2

/**
 * Pure pass-through to delegate, with no filtering or reordering.
 */
class NavigatorForwarderC(private val delegate: EventSink) : EventSink {

    /**
     * The options block, null included, reaches the delegate exactly as given.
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
     * Returns whatever the delegate returns, null included, without inspecting it.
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
