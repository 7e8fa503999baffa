package app.presentation.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * View model that calls [onInactivityTimeout] when its lifecycle owner stays paused
 * for [inactivityTimeout].
 */
abstract class InactivityViewModel : ViewModel, DefaultLifecycleObserver {
    private val enabled = true
    private val inactivityTimeout: Duration = 75.seconds
    protected var inactivityJob: Job? = null

    constructor() : super()

    constructor(scope: CoroutineScope) : super(scope)

    /**
     * Starts the inactivity timer.
     * If the timer is already running, it resets it.
     */
    fun startInactivityTimer() {
        if (!isInactivityEnabled()) return
        // Cancelling the previous job first makes repeated calls restart the countdown instead of
        // running two timers.
        inactivityJob?.cancel()
        // Launched in viewModelScope, so a pending timeout is also cancelled when the view model
        // is cleared.
        inactivityJob = viewModelScope.launch {
            // onInactivityTimeout runs only if the full 75 seconds pass without the job being
            // cancelled, e.g. by onResume.
            delay(inactivityTimeout)
            onInactivityTimeout()
        }
    }

    /**
     * Stops the inactivity timer.
     */
    private fun stopInactivityTimer() {
        if (!isInactivityEnabled()) return
        inactivityJob?.cancel()
    }

    /**
     * Called when the user has been inactive for [inactivityTimeout].
     */
    protected abstract fun onInactivityTimeout()

    protected open fun isInactivityEnabled(): Boolean = enabled

    final override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    final override fun onResume(owner: LifecycleOwner) {
        // Coming back to the foreground cancels any pending timeout.
        if(isInactivityEnabled()) stopInactivityTimer()
    }

    final override fun onPause(owner: LifecycleOwner) {
        // Each pause restarts the countdown from zero.
        if(isInactivityEnabled()) {
            startInactivityTimer()
        }
    }

    final override fun onCreate(owner: LifecycleOwner) {}

    final override fun onStop(owner: LifecycleOwner) {}

    final override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
