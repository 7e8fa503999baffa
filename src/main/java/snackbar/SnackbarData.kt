/*
 * Read-only view of one shown snackbar: its text, action labels, timing and kind, plus four
 * callbacks through which the UI reports how it ended.
 */
package snackbar

import androidx.compose.material.SnackbarDuration
import kotlin.time.Duration
import sale.snackbar.SnackbarType
import ui.resources.StringResource

interface SnackbarData {
    fun markShown()
    fun dismiss()
    fun performSecondaryAction()
    fun performAction()

    val message: StringResource
    val duration: SnackbarDuration
    val kind: SnackbarType
    val timeout: Duration?
    val actionLabel: StringResource?
    val secondaryActionLabel: StringResource?
}
