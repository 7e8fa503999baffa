/*
 * Wraps an ObservableSettings store. Reads come straight from the library's coroutine extensions
 * as nullable flows. Every typed write goes through one generic helper, which switches to the
 * injected dispatcher and then stores or removes the key.
 */
package preferences

import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.coroutines.getBooleanOrNullFlow
import com.russhwolf.settings.coroutines.getDoubleOrNullFlow
import com.russhwolf.settings.coroutines.getFloatOrNullFlow
import com.russhwolf.settings.coroutines.getIntOrNullFlow
import com.russhwolf.settings.coroutines.getLongOrNullFlow
import com.russhwolf.settings.coroutines.getStringOrNullFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * The app's local key-value preferences. Each getter is a flow that emits null while the key is
 * absent and emits again when the value changes; writing null removes the key.
 */
class PreferenceStorage(
    private val settings: ObservableSettings,
    private val dispatcher: CoroutineDispatcher,
) {
    /**
     * Returns the library's flow unchanged; this class adds no caching, default or mapping.
     */
    fun getBoolean(key: String): Flow<Boolean?> = settings.getBooleanOrNullFlow(key)

    fun getDouble(key: String): Flow<Double?> = settings.getDoubleOrNullFlow(key)

    fun getFloat(key: String): Flow<Float?> = settings.getFloatOrNullFlow(key)

    fun getInt(key: String): Flow<Int?> = settings.getIntOrNullFlow(key)

    fun getLong(key: String): Flow<Long?> = settings.getLongOrNullFlow(key)

    fun getString(key: String): Flow<String?> = settings.getStringOrNullFlow(key)

    /**
     * Each typed write passes the matching ObservableSettings setter as a function reference, so
     * the null check lives only in putOrRemove. For example, putOrRemoveInt("k", 3) stores 3 and a
     * collector of getInt("k") then sees 3, while putOrRemoveInt("k", null) removes "k" and the
     * collector sees null.
     */
    suspend fun putOrRemoveBoolean(key: String, value: Boolean?) = putOrRemove(key, value, settings::putBoolean)

    suspend fun putOrRemoveDouble(key: String, value: Double?) = putOrRemove(key, value, settings::putDouble)

    suspend fun putOrRemoveFloat(key: String, value: Float?) = putOrRemove(key, value, settings::putFloat)

    suspend fun putOrRemoveInt(key: String, value: Int?) = putOrRemove(key, value, settings::putInt)

    suspend fun putOrRemoveLong(key: String, value: Long?) = putOrRemove(key, value, settings::putLong)

    suspend fun putOrRemoveString(key: String, value: String?) = putOrRemove(key, value, settings::putString)

    // Writes run on the dispatcher.
    private suspend fun <T : Any> putOrRemove(key: String, value: T?, put: (String, T) -> Unit) {
        // The caller resumes only after the put or remove has returned on the dispatcher.
        withContext(dispatcher) {
            if (value == null) settings.remove(key) else put(key, value)
        }
    }
}
