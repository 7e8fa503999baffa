package app.location3

import address.Reading
import app.status.LoadState

internal suspend fun LocationSenderScreenViewModel.sendLocation(
    buttonArg: LoadState,
    screenUiState: Reading,
) {
    // Progress is shown and the given reading is attached to the result.
    locationResultState.value = toProgressUiState(
        buttonArg,
        ProgressStateShown,
        screenUiState
    )
}
