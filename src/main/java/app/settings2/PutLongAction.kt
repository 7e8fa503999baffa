/*
 * Wraps Settings.putLong as the suspend action SettingsImpl.putOrRemoveLong hands to putOrRemove2,
 * delegating to putOrRemoveValue.
 */
package app.settings2

import com.russhwolf.settings.Settings
import settings.extensions.putOrRemoveValue

class PutLongAction(private val settings: Settings) : suspend (String, Long?) -> Unit {
    override suspend fun invoke(key: String, value: Long?) {
        putOrRemoveValue(settings, key, value, settings::putLong)
    }
}
