/*
 * Shows a full-width outlined text button that cross-fades when enabled changes, with tighter
 * vertical padding than the button's defaults.
 */
package app.ui.components2

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedTypography
import app.ui.node.ContentHost

@Composable
fun textButtonSection(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: TextStyle = LocalExtendedTypography.current.buttonSecondary,
) {
    // Animates between the enabled and disabled look of the button
    Crossfade(targetState = enabled, modifier = modifier) { isEnabled ->
        ContentHost(false) {
            // Uses isEnabled from Crossfade rather than enabled. During the fade, the outgoing
            // copy keeps its old look and the incoming copy shows the new state.
            outlinedTextButton(
                text = text,
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = isEnabled,
                style = style,
                paddingTop = 10.dp,
                paddingBottom = 11.dp
            )
        }
    }
}
