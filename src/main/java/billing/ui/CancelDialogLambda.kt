package billing.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Re-invokes the cancel row with the arguments it was first called with.
class CancelDialogLambda (
    private val onCancelClick: () -> Unit,
    private val cancelButtonText: String,
    private val modifier: Modifier,
    private val content: @Composable ((RowScope.() -> Unit)),
) {

    /**
     * Takes no arguments, so every call renders the same button text, modifier and content.
     */
    @Composable
    operator fun invoke() {
        showCancelDialog(onCancelClick, cancelButtonText, modifier, content)
    }

}
