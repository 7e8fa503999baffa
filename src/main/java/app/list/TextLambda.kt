/*
 * Captures text and a modifier for a later LabelText call, passing them in LabelText's argument
 * order.
 */
package app.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class TextLambda(
    private val modifier: Modifier,
    private val text: String,
) {
    // Same pattern for LabelText.
    @Composable
    operator fun invoke() {
        LabelText(text, modifier)
    }
}
