/*
 * Focus-change callback that ignores the focus state it receives.
 */
package withdraw.presentation

import androidx.compose.ui.focus.FocusState as J_2

class DismissCallback(
    private val onResult: (Boolean) -> Unit,
) : (J_2) -> Unit {
    /** Clears the input preselection state. */
    override fun invoke(it: J_2) {
        // Reports false on every focus change, whether focus was gained or lost.
        onResult(false)
    }
}
