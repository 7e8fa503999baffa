/*
 * Callback that hides a dialog by setting its visibility flag to false.
 */
package app.ui.reminder

import androidx.compose.runtime.MutableState

class HideDialogAction(
    private val visibility: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        visibility.value = false
    }
}
