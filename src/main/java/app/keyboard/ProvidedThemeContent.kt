/*
 * Lays out button content in a themed row: the color state becomes the local content color, the
 * button typography becomes the local text style, and the content runs inside a centered Row.
 */
package app.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

private class ProvidedThemeContent(
    private val colorState: State<Color>,
    private val rowScope: PaddingValues,
    private val content: @Composable RowScope.() -> Unit
) {
    @Composable
    operator fun invoke() {
        // Reading colorState.value during composition makes this block recompose whenever the
        // state's color changes.
        CompositionLocalProvider(
            LocalContentColor provides colorState.value
        ) {
            // Text inside the content picks up the button typography unless it sets its own style.
            ProvideTextStyle(MaterialTheme.typography.button) {
                // The minimum size is applied before the padding, so the padding lies inside the
                // minimum width and height rather than adding to them.
                Row(
                    Modifier
                        .defaultMinSize(ButtonDefaults.MinWidth, ButtonDefaults.MinHeight)
                        .padding(rowScope),
                    Arrangement.Center,
                    Alignment.CenterVertically,
                    content
                )
            }
        }
    }
}
