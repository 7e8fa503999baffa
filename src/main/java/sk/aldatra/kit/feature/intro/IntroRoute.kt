/*
 * Serializable routes for the intro graph: the graph key, and a kiosk intro destination carrying
 * which flow follows it.
 */
package sk.aldatra.kit.feature.intro

import androidx.annotation.Keep
import app.routes.Route
import kotlinx.serialization.Serializable

@Serializable
data object IntroRoute : Route {
    @Serializable
    data class KioskIntro(val nextDestination: NextDestination) : Route

    @Keep
    enum class NextDestination {
        SALE,
        ORDER,
        DEVICE_INFO,
        DEVICE_INFO_PIN,
    }
}
