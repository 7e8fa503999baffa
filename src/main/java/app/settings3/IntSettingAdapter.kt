/*
 * Converts a setting between its stored text and an Int for the SettingAdapter base.
 */
package app.settings3

import adapter.SettingAdapter
import config.Setting
import fenvatec.FenvaTecQueries

class IntSettingAdapter constructor(remoteSettingsQueries: FenvaTecQueries, fenvaTecKey: Setting) : SettingAdapter(remoteSettingsQueries, fenvaTecKey) {
    override fun parse(rawValue: String): Any? {
        // Non-numeric or out-of-range text gives null instead of throwing.
        return rawValue.toIntOrNull()
    }

    override fun serialize(value: Any?): String {
        // Any Number is truncated, so 3.9 is stored as "3"; null or a non-number throws here.
        return (value as Number).toInt().toString()
    }
}
