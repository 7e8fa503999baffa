/*
 * Declares the typed routes for the settings graph as serializable types nested under one parent
 * object. Each route carries an explicit SerialName, so its serialized identity is fixed and does
 * not follow the Kotlin class name.
 */
package app.sync.settings2

import app.routes.Route
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

@Serializable
@SerialName("sk.aldatra.kit.feature.settings.SettingsRoute")
data object SettingsRoute : Route {

    @Serializable
    @SerialName("sk.aldatra.kit.feature.settings.SettingsRoute.SettingsPin")
    data object SettingsPin : Route

    /**
     * Unlike Settings, this route has no default for authorizeAdminSettings, so every caller must
     * pass it.
     */
    @Serializable
    @SerialName("sk.aldatra.kit.feature.settings.SettingsRoute.SettingsSearch")
    data class SettingsSearch(val authorizeAdminSettings: Boolean) : Route

    /**
     * A null subCategory opens settings without a preselected subcategory; the graph's start
     * destination uses null and false.
     */
    @Serializable
    @SerialName("sk.aldatra.kit.feature.settings.SettingsRoute.Settings")
    data class Settings(
        val subCategory: SettingsSubCategory?,
        val authorizeAdminSettings: Boolean = false
    ) : Route

    @Serializable
    @SerialName("sk.aldatra.kit.feature.settings.SettingsRoute.TablesMapSetup")
    data object TablesMapSetup : Route
}
