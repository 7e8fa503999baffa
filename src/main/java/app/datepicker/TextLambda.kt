package app.datepicker

import androidx.compose.runtime.Composable

internal class TextLambda(
    private val str: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The caption is built from the string given at construction.
        val text = str
        CaptionText(text)
    }
}
