/*
 * Wraps a string as a composable lambda that shows it with CaptionText.
 */
package app.datepicker

import androidx.compose.runtime.Composable

internal class TextLambda(
    private val text: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CaptionText(text)
    }
}
