/*
 * Wraps another EventSink and hands every call on to it with the same arguments, keeping no state
 * of its own.
 */
package app.navigation2

import app.events.EventSink
import app.navigation3.NavOptionsBuilder
import app.navigation3.NavigationCommand
import app.routes.Route
import kotlinx.coroutines.flow.SharedFlow

class NavigatorForwarderC(private val delegate: EventSink) : EventSink {

    /**
     * A null builder is passed through as null and left for the delegate to handle.
     */
    override suspend fun emitBlock(route: Route, builder: (NavOptionsBuilder.() -> Unit)?) {
        delegate.emitBlock(route, builder)
    }

    override suspend fun <T> emitValue(key: String, value: T) {
        delegate.emitValue(key, value)
    }

    /**
     * Returns the delegate's own flow, so collectors see exactly the commands the delegate emits.
     */
    override fun events(): SharedFlow<NavigationCommand> {
        return delegate.events()
    }

    override suspend fun emitObject() {
        delegate.emitObject()
    }

    override suspend fun emitEnd() {
        delegate.emitEnd()
    }

    override suspend fun emitStart() {
        delegate.emitStart()
    }
}
