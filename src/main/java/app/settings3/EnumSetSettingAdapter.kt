package app.settings3

import adapter.RemoteSettingAdapter
import config.EnumOption
import config.Setting
import fenvatec.FenvaTecQueries

/** A set of options, stored as their values joined by commas. */
class EnumSetSettingAdapter<T : Set<EnumOption>>(
    queries: FenvaTecQueries,
    key: Setting.EnumSetSetting<T>,
    private val parser: (String) -> T,
) : RemoteSettingAdapter<T>(queries, key) {
    override fun parse(rawValue: String): T = parser(rawValue)

    override fun serialize(value: T): String = value.joinToString(",") { it.value }
}
