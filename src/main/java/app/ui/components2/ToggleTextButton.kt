/*
 * Shows a full-width styled text button that crossfades between its enabled and disabled look.
 */
package app.ui.components2

import app.ui.node.ContentHost
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedTypography

@Composable
fun ToggleTextButton(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  style: TextStyle = LocalExtendedTypography.current.material.button,
) {
  // Fades between the enabled and disabled look when the state changes
  Crossfade(targetState = enabled, modifier = modifier) { isEnabled ->
    ContentHost(false) {
      // Each crossfade state draws its own button filling the width. Top and bottom padding are
      // reduced to 10.dp and 11.dp, and the start and end padding keep their 16.dp defaults. The
      // caller's modifier sizes the Crossfade, not the button.
      StyledTextButton(
        text = text,
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = isEnabled,
        style = style,
        paddingTop = 10.dp,
        paddingBottom = 11.dp,
      )
    }
  }
}
