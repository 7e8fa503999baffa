package settings.extensions

import com.russhwolf.settings.Settings

/**
 * Stores [value] under [key] through [put]; a null value removes the key instead, so a later read
 * yields null again.
 */
fun <T : Any> putOrRemoveValue(settings: Settings, key: String, value: T?, put: (String, T) -> Unit) {
    if (value == null) settings.remove(key) else put(key, value)
}
