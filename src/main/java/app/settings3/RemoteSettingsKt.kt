/*
 * Helpers test a MobileWaiterOption against the local and remote server modes, and a pipeline
 * derives one Boolean from two SettingsStore streams. The Async variants read only the first
 * emitted value and treat an empty flow or a null option as false.
 */
package app.settings3

import config.Setting.MobileWaiter.MobileWaiterOption
import app.settings4.SettingsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull

fun MobileWaiterOption.isRemoteServer(): Boolean {
    val option2 = MobileWaiterOption.REMOTE_SERVER
    return this == option2
}

/**
 * firstOrNull stops collecting after the first value, so later changes are not seen.
 */
suspend fun Flow<MobileWaiterOption?>.isRemoteServerAsync(): Boolean {
    return firstOrNull()?.isRemoteServer() == true
}

/**
 * Gives true for LOCAL_SERVER or REMOTE_SERVER and false for any other option.
 */
fun MobileWaiterOption.isLocalOrRemoteServer(): Boolean =
    when {
        isLocalServer() -> true
        else -> isRemoteServer()
    }

fun MobileWaiterOption.isLocalServer(): Boolean {
    val option2 = MobileWaiterOption.LOCAL_SERVER
    return this == option2
}

suspend fun Flow<MobileWaiterOption?>.isLocalServerAsync(): Boolean {
    return firstOrNull()?.isLocalServer() == true
}

/**
 * Waits for both sources to emit once, then emits true while parking is on: the flag is set and
 * the mode is not DISABLED.
 */
fun SettingsStore.createSyncPipeline(): Flow<Boolean> {
    val parkingEnabled = ParkingEnabledCombiner()
    return combine(
        observeImports(),
        observePinned(),
    ) { enabled, mode ->
        parkingEnabled(enabled, mode)
    }
}

/**
 * Takes only the first combined value, and gives false if the pipeline completes without emitting.
 */
suspend fun hasPendingChanges(store: SettingsStore): Boolean {
    return store.createSyncPipeline()
        .firstOrNull() ?: false
}
