/*
 * Tells one tap from two: the first tap starts a timer in the scope, and a second tap before it
 * ends cancels it.
 */
package app.sale.presentation

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// this class is used to handle timing sensitive multi tap events
class DoubleTapEventHandler(
    private val delayMillis: Long,
    private val scope: CoroutineScope
) {
    /**
     * True only while a first tap waits for its timer.
     */
    private val isPending = mutableStateOf(false)
    private var pendingJob: Job? = null

    fun onEvent(onSingleTap: () -> Unit, onDoubleTap: () -> Unit) {
        // For example, with 300 ms, taps at 0 and 200 ms fire only onDoubleTap, while taps at 0
        // and 400 ms fire two single taps.
        if (isPending.value) {
            pendingJob?.cancel()
            pendingJob = null
            isPending.value = false
            onDoubleTap()
        } else {
            isPending.value = true
            // This job keeps the first call's onSingleTap.
            pendingJob = scope.launch {
                delay(delayMillis)
                isPending.value = false
                onSingleTap()
            }
        }
    }
}
