/*
 * Handles enum-style settings: parsing goes through the supplied mapper, and serializing writes
 * back the option's value string. A round trip therefore goes from text to option and back to
 * text.
 */
package app.settings3

import adapter.SettingAdapter
import config.EnumOption
import config.Setting
import fenvatec.FenvaTecQueries

class ValueSettingAdapter<T : EnumOption> constructor(remoteSettingsQueries: FenvaTecQueries, fenvaTecKey: Setting.EnumSetting<T>, private val mapper: (String) -> T) : SettingAdapter(remoteSettingsQueries, fenvaTecKey) {
    override fun parse(rawValue: String): Any? {
        return mapper(rawValue)
    }

    override fun serialize(value: Any?): String {
        // A null or non-EnumOption value throws on this cast.
        return (value as EnumOption).value
    }
}
