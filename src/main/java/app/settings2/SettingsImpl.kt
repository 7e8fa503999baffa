/*
 * Gives typed access to one ObservableSettings: each getter returns a flow for a key, and each
 * putOrRemove method builds a fresh typed action over the same settings and hands it to
 * putOrRemove2. That method switches to the injected dispatcher, logs the key and value through a
 * lazily created handler, then runs the action, so the caller suspends until the write is done.
 * Null values are passed on to the action rather than filtered here.
 */
package app.settings2

import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.coroutines.getBooleanOrNullFlow
import com.russhwolf.settings.coroutines.getDoubleOrNullFlow
import com.russhwolf.settings.coroutines.getIntOrNullFlow
import com.russhwolf.settings.coroutines.getLongOrNullFlow
import com.russhwolf.settings.coroutines.getStringOrNullFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import logging.LogEventHandler
import logging.LogEvent.MessageEvent.WarningMessageEvent

abstract class SettingsImpl(
    private val fileSolver: ObservableSettings,
    private val dispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope
) {

    /**
     * Created on first write from SettingsLoggerFactory.DEFAULT, so constructing this class
     * creates no handler.
     */
    private val listeners: Lazy<LogEventHandler> = lazy(SettingsLoggerFactory.DEFAULT)

    /**
     * These flows come from the library's coroutines extensions: they emit the stored value, or
     * null when absent, and emit again on changes.
     */
    fun getBoolean(key: String): Flow<Boolean?> {
        return fileSolver.getBooleanOrNullFlow(key)
    }

    fun getDouble(key: String): Flow<Double?> {
        return fileSolver.getDoubleOrNullFlow(key)
    }

    fun getInt(key: String): Flow<Int?> {
        return fileSolver.getIntOrNullFlow(key)
    }

    fun getLong(key: String): Flow<Long?> {
        return fileSolver.getLongOrNullFlow(key)
    }

    fun getString(key: String): Flow<String?> {
        return fileSolver.getStringOrNullFlow(key)
    }

    suspend fun putOrRemoveBoolean(key: String, value: Boolean?) {
        putOrRemove2(key, value, PutBooleanAction(fileSolver))
    }

    suspend fun putOrRemoveDouble(key: String, value: Double?) {
        putOrRemove2(key, value, PutDoubleAction(fileSolver))
    }

    suspend fun putOrRemoveInt(key: String, value: Int?) {
        putOrRemove2(key, value, PutIntAction(fileSolver))
    }

    suspend fun putOrRemoveLong(key: String, value: Long?) {
        putOrRemove2(key, value, PutLongAction(fileSolver))
    }

    // Logs the write and runs the store action on the dispatcher
    suspend fun <T> putOrRemove2(key: String, value: T, action: suspend (String, T) -> Unit) {
        withContext(dispatcher) {
            listeners.value { WarningMessageEvent("putOrRemove(key=$key, value=$value)") }
            action(key, value)
        }
    }

    suspend fun putOrRemoveString(key: String, value: String?) {
        putOrRemove2(key, value, PutStringAction(fileSolver))
    }
}
