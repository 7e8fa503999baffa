/*
 * Shows a 15-step postpone countdown in localRunOptionsUiState, publishing one lower remaining
 * value per minute, then hides the countdown again.
 */
package app.management.runtime

import appmanagement.presentation.CountDownUiState
import kotlinx.coroutines.delay

internal suspend fun RuntimeAppManagementViewModel.countDownPostpone() {
    localRunOptionsUiState.value = localRunOptionsUiState.value.copy(
        isVisible = true,
        countDownUiState = CountDownUiState(
            totalTime = 15,
            remainingTime = 15
        )
    )

    // Counts down one step per minute
    for (i in 15 downTo 0) {
        // The loop runs i = 15, 14, …, 0, sixteen steps in all; i = 0 is published while still
        // visible, and that is the state observeOperations acts on.
        localRunOptionsUiState.value = localRunOptionsUiState.value.copy(
            countDownUiState = CountDownUiState(
                totalTime = 15,
                remainingTime = i
            )
        )
        delay(1000 * 60)
    }

    localRunOptionsUiState.value = localRunOptionsUiState.value.copy(
        isVisible = false,
        countDownUiState = CountDownUiState(
            totalTime = 15,
            remainingTime = 0
        )
    )
}
