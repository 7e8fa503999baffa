/*
 * Wraps Settings.putFloat as a suspend (key, value) action with the same shape as the others,
 * delegating to putOrRemoveValue.
 */
package app.settings2

import com.russhwolf.settings.Settings
import settings.extensions.putOrRemoveValue

class PutFloatAction(private val settings: Settings) : suspend (String, Float?) -> Unit {
    override suspend fun invoke(key: String, value: Float?) {
        putOrRemoveValue(settings, key, value, settings::putFloat)
    }
}
