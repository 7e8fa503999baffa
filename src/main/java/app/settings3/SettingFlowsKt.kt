/*
 * Provides extension factories on FenvaTecQueries that pair a typed setting key with a matching
 * adapter bound to these queries. Boolean, int and string keys need nothing more.
 */
package app.settings3

import config.EnumOption
import config.Setting
import fenvatec.FenvaTecQueries

fun FenvaTecQueries.booleanSetting(key: Setting.BoolSetting): BooleanConverter {
    return BooleanConverter(this, key)
}

fun FenvaTecQueries.intSetting(key: Setting.IntSetting): IntSettingAdapter {
    return IntSettingAdapter(this, key)
}

fun <T : Set<EnumOption>> FenvaTecQueries.stringSetSetting(key: Setting.EnumSetSetting<T>, parser: (value: String) -> T): EnumSetSettingAdapter<T> {
    return EnumSetSettingAdapter(this, key, parser)
}

/**
 * For enum and enum-set keys, the caller supplies the parser; the key alone does not provide it.
 */
fun <T : EnumOption> FenvaTecQueries.enumSetting(key: Setting.EnumSetting<T>, parser: (value: String) -> T): ValueSettingAdapter<T> {
    return ValueSettingAdapter(this, key, parser)
}

fun FenvaTecQueries.longSetting(key: Setting.StringSetting): StringSettingAdapter {
    return StringSettingAdapter(this, key)
}
