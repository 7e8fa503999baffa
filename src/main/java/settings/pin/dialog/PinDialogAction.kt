/*
 * Actions the PIN dialog sends to its view model: dismissal, or one keyboard key press.
 */
package settings.pin.dialog

import app.keyboard.KeyboardAction

sealed interface PinDialogAction {
    data object Dismiss : PinDialogAction
    data class HandleKeyEvent(
        val keyEvent: KeyboardAction
    ) : PinDialogAction
}
