package app.closures.overview

import app.routes.Route
import kotlinx.serialization.Serializable

/** The closures overview and the screens that it opens (the interval closure, the cash count). */
@Serializable
sealed interface ClosuresRoute : Route {
    @Serializable
    data object Overview : ClosuresRoute

    @Serializable
    data object IntervalClosure : ClosuresRoute

    @Serializable
    data object GallaTro : ClosuresRoute
}
