package adapter

import config.Setting
import fenvatec.FenvaTecQueries

/**
 * Converts one remote setting between the text that the settings table stores ([parse]) and its
 * value ([serialize]).
 */
abstract class RemoteSettingAdapter<T>(
    protected val queries: FenvaTecQueries,
    val setting: Setting,
) {
    /** Null where the text is no valid value. */
    abstract fun parse(rawValue: String): T?

    abstract fun serialize(value: T): String
}

/** An adapter whose values are untyped. */
typealias SettingAdapter = RemoteSettingAdapter<Any?>
