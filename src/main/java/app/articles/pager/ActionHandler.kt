package app.articles.pager

import androidx.compose.runtime.MutableState

/**
 * Passes the entered text on, unless it is empty.
 */
internal class SubmitClick(
    private val onSubmit: (String) -> Unit,
    private val textState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Only empty text is ignored. Whitespace-only text is still submitted.
        if (textState.value.length > 0) {
            onSubmit(textState.value)
        }
    }
}
