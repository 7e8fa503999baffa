/*
 * Handles confirming the close-app dialog by calling the navigator's emitStart.
 */
package app.auth.flow

internal suspend fun LoginScreenViewModel.onCloseAppDialogCoroutine() {
    navigator.emitStart()
}
