/*
 * Turns each EventSink call into one NavigationCommand on a single shared flow, which events()
 * exposes read-only. emitObject sends PopBackStack, emitStart sends Finish and emitEnd sends
 * NavigateUp.
 */
package app.events

import app.navigation3.NavOptionsBuilder
import app.navigation3.NavigationCommand
import app.routes.Route
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class EventSinkImpl : EventSink {

    /**
     * Created with no replay and no extra buffer. Emit suspends until every current collector
     * takes the command, and a command emitted while nothing collects is dropped.
     */
    private val events = MutableSharedFlow<NavigationCommand>()

    override fun events(): SharedFlow<NavigationCommand> = events

    override suspend fun emitBlock(route: Route, builder: (NavOptionsBuilder.() -> Unit)?) {
        events.emit(NavigationCommand.Destination(route, builder))
    }

    override suspend fun <T> emitValue(key: String, value: T) {
        events.emit(NavigationCommand.RouteArgument(key, value))
    }

    override suspend fun emitObject() {
        events.emit(NavigationCommand.PopBackStack)
    }

    override suspend fun emitStart() {
        events.emit(NavigationCommand.Finish)
    }

    override suspend fun emitEnd() {
        events.emit(NavigationCommand.NavigateUp)
    }
}
