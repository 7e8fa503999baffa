package app.payment.qrscan

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun QrScanViewModel.startTimerEffect() {
    // Cancelling this coroutine during the delay prevents the failure event.
    delay(timeout)
    // No result arrived in time: treat the scan as failed
    viewModelScope.launch { scanFailedEffect() }
}
