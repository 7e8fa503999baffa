package config

/**
 * One remote setting as it is synchronised: its key, the type of its text and the text itself.
 */
data class SettingEntry(
    val key: String,
    val type: ValueType,
    val value: String,
)
