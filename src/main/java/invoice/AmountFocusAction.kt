/*
 * Callable that requests focus on the amount field only when enabled is false.
 */
package invoice

import androidx.compose.ui.focus.FocusRequester

class AmountFocusAction(
    val enabled: Boolean,
    private val amountFocusRequester: FocusRequester
): () -> Unit {
    override fun invoke() {
        if (!enabled) amountFocusRequester.requestFocus()
    }
}
