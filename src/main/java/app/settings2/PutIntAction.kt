/*
 * Wraps Settings.putInt as the suspend action SettingsImpl.putOrRemoveInt hands to putOrRemove2,
 * delegating to putOrRemoveValue.
 */
package app.settings2

import com.russhwolf.settings.Settings
import settings.extensions.putOrRemoveValue

class PutIntAction(private val settings: Settings) : suspend (String, Int?) -> Unit {
    override suspend fun invoke(key: String, value: Int?) {
        putOrRemoveValue(settings, key, value, settings::putInt)
    }
}
