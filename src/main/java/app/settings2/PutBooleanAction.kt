/*
 * Wraps Settings.putBoolean as the suspend action SettingsImpl.putOrRemoveBoolean hands to
 * putOrRemove2, delegating to putOrRemoveValue.
 */
package app.settings2

import com.russhwolf.settings.Settings
import settings.extensions.putOrRemoveValue

class PutBooleanAction(private val settings: Settings) : suspend (String, Boolean?) -> Unit {
    override suspend fun invoke(key: String, value: Boolean?) {
        putOrRemoveValue(settings, key, value, settings::putBoolean)
    }
}
