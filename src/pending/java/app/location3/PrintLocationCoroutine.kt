package app.location3

import app.status.LoadState

internal suspend fun LocationSenderScreenViewModel.printLocation(
    buttonArg: LoadState
) {
    // Progress is hidden and no reading is attached, unlike sendLocation.
    locationResultState.value = toProgressUiState(
        buttonArg,
        ProgressStateHidden,
        null
    )
}
