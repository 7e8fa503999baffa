package priceinput

import app.events.EventSink
import app.navigation3.NavOptionsBuilder
import app.routes.Route

/** The price input's navigation to [route]: the navigation manager's [EventSink.emitBlock] under the name that its view model calls. */
internal suspend fun EventSink.navigate(route: Route, navOptions: NavOptionsBuilder.() -> Unit) = emitBlock(route, navOptions)
