/*
 * Calls runNow whenever a visible run-options state reaches zero remaining time.
 */
package app.management.runtime

internal suspend fun RuntimeAppManagementViewModel.observeOperations(): Unit =
    localRunOptionsUiState.collect {
        if (it.isVisible && it.countDownUiState.remainingTime == 0) {
            runNow()
        }
    }
