/*
 * Reads and writes a Boolean remote setting as text: only "true", in any letter case, parses as
 * true, and serialize writes "true" or "false".
 */
package app.settings3

import adapter.RemoteSettingAdapter
import config.Setting
import fenvatec.FenvaTecQueries

class BooleanConverter(fenvaTecQueries: FenvaTecQueries, setting: Setting) : RemoteSettingAdapter<Boolean>(fenvaTecQueries, setting) {
    override fun parse(rawValue: String): Boolean = rawValue.toBoolean()

    override fun serialize(value: Boolean): String {
        return value.toString()
    }
}
