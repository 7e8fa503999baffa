/*
 * Sets titleContentColor as LocalContentColor, then draws TextLine inside that scope. The text
 * takes this color unless its style sets its own.
 */
package app.cashier3

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.theme.titleContentColor

class TextSurface(
    private val text: String?,
) {
    @Composable
    operator fun invoke() {
        CompositionLocalProvider(LocalContentColor provides titleContentColor()) {
            val message = text
            val source = TextLine(text = message)
            source()
        }
    }
}
