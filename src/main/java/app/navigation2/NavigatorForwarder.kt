package app.navigation2

import app.events.EventSink
import app.navigation3.NavOptionsBuilder
import app.navigation3.NavigationCommand
import app.routes.Route
import kotlinx.coroutines.flow.SharedFlow

/**
 * Passes every EventSink call to delegate with its arguments unchanged, so putting it in
 * place of the wrapped sink changes no navigation behaviour.
 */
class NavigatorForwarder(internal val delegate: EventSink) : EventSink {

    /**
     * A null options block is forwarded as null, not replaced with defaults.
     */
    override suspend fun emitBlock(route: Route, builder: (NavOptionsBuilder.() -> Unit)?) {
        delegate.emitBlock(route, builder)
    }

    override suspend fun <T> emitValue(key: String, value: T) {
        delegate.emitValue(key, value)
    }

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
