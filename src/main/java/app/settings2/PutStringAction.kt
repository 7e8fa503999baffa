/*
 * Writes the string for a key, removing the key instead when value is null; run through
 * SettingsImpl.putOrRemove2.
 */
package app.settings2

import com.russhwolf.settings.Settings

class PutStringAction(private val settings: Settings) : suspend (String, String?) -> Unit {
    override suspend fun invoke(key: String, value: String?) {
        val f = settings
        val k = key
        if (value == null) {
            f.remove(k)
        } else {
            f.putString(k, value)
        }

    }
}
