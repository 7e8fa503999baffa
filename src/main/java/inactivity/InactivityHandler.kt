package inactivity

import app.settings4.SettingsStore
import app.viewmodel.SettingsViewModelDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import logging.LogEvent
import logging.LogEventHandler
import login.LoginState

/**
 * Handles app inactivity timeout based on logoutTimeoutInMinutes setting.
 * When the user is idle for the configured duration, signals that the app should be set to the inactive state.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class InactivityHandler(
    scope: CoroutineScope,
    settingsViewModelDelegate: SettingsViewModelDelegate,
    private val stateSource: SettingsStore
) {
    internal val logger by lazy { LogEventHandler("InactivityHandler") }

    /**
     * The timestamp of the last user activity.
     */
    private val lastActivityTime: MutableStateFlow<Long> = MutableStateFlow(System.currentTimeMillis())

    /** Whether inactivity monitoring is temporarily paused */
    private val pausedState: MutableStateFlow<Boolean> = MutableStateFlow(false)


    /**
     * True only for a positive timeout, a logged-in user and no pause. Otherwise no countdown
     * runs.
     */
    val enabledFlow: StateFlow<Boolean> = combine(
        stateSource.observeQuota().distinctUntilChanged(),
        settingsViewModelDelegate.state,
        pausedState,
    ){ timeout, loginState, paused ->
        val enabled = timeout > 0 && loginState is LoginState.LoggedIn && !paused
        logger { LogEvent.MessageEvent.WarningMessageEvent("InactivityHandler enabled: $enabled (logoutTimeoutInMinutes: $timeout, loginState: $loginState, isPaused: $paused") }
        enabled
    }.flatMapLatest { enabled ->
        if (enabled) {
            // Each activity update re-emits, and transformLatest restarts the delay, so idle time
            // counts from the latest activity.
            combine(lastActivityTime, stateSource.observeQuota(), InactivityTimeoutSuspend())
                .transformLatest<Int, Boolean>(InactivityTimeoutFlowSuspend(this))
        }else{
            // Switching to disabled cancels any pending countdown through flatMapLatest and resets
            // the state to false.
            flowOf(false)
        }
    }.stateIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(replayExpirationMillis = 0),
        initialValue = false
    )

    /**
     * Call this on user activity.
     */
    fun updateLastActivity() {
        // Restarts the countdown only while enabledFlow has subscribers and is enabled. Otherwise
        // the time is just stored.
        lastActivityTime.value = System.currentTimeMillis()
    }
}
