/*
 * Waits ten seconds, then posts the timeout message and cancels observeJob; cancelling this
 * coroutine during the delay skips both.
 */
package app.location3

import app.buttons.DialogButtons
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal suspend fun LocationSenderScreenViewModel.locationTimeNotification() {
    delay(10.seconds)
    statusFlow.value = DialogButtons.locationTimeoutInfoMessage
    observeJob?.cancel()
    observeJob = null
}
