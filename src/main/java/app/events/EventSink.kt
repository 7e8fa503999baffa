package app.events

import app.navigation3.NavOptionsBuilder
import app.navigation3.NavigationCommand
import app.routes.Route
import kotlinx.coroutines.flow.SharedFlow

/**
 * Publishes navigation commands to whoever collects events().
 */
interface EventSink {

    fun events(): SharedFlow<NavigationCommand>

    /** A null builder navigates with the default options: the back stack stays as it is. */
    suspend fun emitBlock(
        route: Route,
        builder: (NavOptionsBuilder.() -> Unit)? = null
    )

    suspend fun <T> emitValue(key: String, value: T)

    suspend fun emitObject()

    suspend fun emitStart()

    suspend fun emitEnd()
}
