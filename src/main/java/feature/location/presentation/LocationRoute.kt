package feature.location.presentation

import app.routes.Route
import kotlinx.serialization.Serializable

/**
 * The device location update, opened from the home drawer and before the menu targets that need
 * a current location.
 */
@Serializable
data object LocationRoute : Route
