/*
 * Wraps Settings.putDouble as the suspend action SettingsImpl.putOrRemoveDouble hands to
 * putOrRemove2, delegating to putOrRemoveValue.
 */
package app.settings2

import com.russhwolf.settings.Settings
import settings.extensions.putOrRemoveValue

class PutDoubleAction(private val settings: Settings) : suspend (String, Double?) -> Unit {
    override suspend fun invoke(key: String, value: Double?) {
        putOrRemoveValue(settings, key, value, settings::putDouble)
    }
}
