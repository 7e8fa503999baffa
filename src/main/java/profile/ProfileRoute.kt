package profile

import app.routes.Route
import kotlinx.serialization.Serializable

/**
 * The closures overview, opened from the home menu's closures item (shown when closures are
 * enabled).
 */
@Serializable
data object ProfileRoute : Route
