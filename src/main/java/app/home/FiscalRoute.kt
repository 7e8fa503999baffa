package app.home

import app.routes.Route
import kotlinx.serialization.Serializable

/**
 * The fiscal destinations that the home drawer opens: the list of closures, with its filters.
 */
@Serializable
sealed interface FiscalRoute : Route {

    @Serializable
    data class ClosuresList(val filters: Set<ClosuresFilter>) : FiscalRoute {
        companion object {
            fun create(filters: Set<ClosuresFilter>) = ClosuresList(filters)
        }
    }
}

/**
 * A filter of the closures list: by status (closed or not), or the list's default order.
 */
@Serializable
sealed interface ClosuresFilter {
    @Serializable
    data class Status(val closed: Boolean) : ClosuresFilter

    @Serializable
    data object Default : ClosuresFilter
}
