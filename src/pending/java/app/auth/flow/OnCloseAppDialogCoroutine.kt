package app.auth.flow

import sk.aldatra.kit.feature.auth.presentation.LoginScreenViewModel

/**
 * Closes the whole application through the device navigator.
 */
internal suspend fun LoginScreenViewModel.onCloseAppDialogCoroutine() {
    deviceInfo.navigator.closeApp()
}
