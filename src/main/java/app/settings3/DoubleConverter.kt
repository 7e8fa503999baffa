package app.settings3

import adapter.RemoteSettingAdapter
import config.Setting
import fenvatec.FenvaTecQueries

class DoubleConverter(fenvaTecQueries: FenvaTecQueries, setting: Setting) : RemoteSettingAdapter<Double>(fenvaTecQueries, setting) {
    /**
     * Unlike DoubleParser, text that is not a number, such as "abc", yields null instead of
     * throwing.
     */
    override fun parse(rawValue: String): Double? {
        // Accepts a decimal comma as well as a decimal point
        return rawValue.replace(",", ".").toDoubleOrNull()
    }

    override fun serialize(value: Double): String {
        return value.toString()
    }
}
