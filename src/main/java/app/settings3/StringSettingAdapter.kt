/*
 * Stores a setting's text unchanged in both directions.
 */
package app.settings3

import adapter.SettingAdapter
import config.Setting
import fenvatec.FenvaTecQueries

class StringSettingAdapter constructor(remoteSettingsQueries: FenvaTecQueries, fenvaTecKey: Setting) : SettingAdapter(remoteSettingsQueries, fenvaTecKey) {
    override fun parse(rawValue: String): Any? {
        return rawValue
    }

    override fun serialize(value: Any?): String {
        // A non-String value, including null, throws on this cast instead of being converted.
        val value2 = value as String
        return value2
    }
}
