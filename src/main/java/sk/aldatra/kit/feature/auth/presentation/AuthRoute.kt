/*
 * Serializable navigation routes for authentication. Login carries the destination to open after
 * sign-in, and @Keep stops shrinking from renaming the enum.
 */
package sk.aldatra.kit.feature.auth.presentation

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import app.routes.Route

@Serializable
data object AuthRoute : Route {
    @Serializable
    data class Login(val afterLoginDestination: AfterLoginDestination) : Route

    @Keep
    enum class AfterLoginDestination {
        SALE,
        SALE_RETURN,
        HOME
    }
}
