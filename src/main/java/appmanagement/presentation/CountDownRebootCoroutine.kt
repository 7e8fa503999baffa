package appmanagement.presentation

import kotlinx.coroutines.delay

// Counts down from 60 seconds, publishing the remaining time every second.
suspend fun BaseAppManagementViewModel.countDownReboot() {
    uiState.value = UiState.Visible.CountDown(CountDownUiState(60, 60))
    // The range includes 0, which the collector reacts to; Hidden follows one second later.
    for (timeLeft in 60 downTo 0) {
        uiState.value = UiState.Visible.CountDown(CountDownUiState(60, timeLeft))
        delay(1000L)
    }
    uiState.value = UiState.Hidden
}
