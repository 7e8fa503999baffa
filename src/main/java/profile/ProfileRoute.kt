package profile

import app.routes.Route
import kotlinx.serialization.Serializable

/**
 * The cashier profile, opened from the home menu.
 */
@Serializable
data object ProfileRoute : Route
