/*
 * Draws a square icon button tinted with the theme's error color, with a border, a faint
 * background and an icon followed by a text label. The enabled flag both disables clicks and dims
 * the border, icon and label, while the background tint stays at 0.1 alpha in either state. Sizes,
 * shapes, borders and colors all come from the app's composition locals.
 */
package app.ui.components2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalDimensions
import app.dimens.LocalShapes
import app.imageloader.ImageSource
import app.dimens.LocalSpacing

@Composable
fun ActionButton(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  text: String,
  enabled: Boolean = true,
) {
  // The border is full strength when enabled and half strength (0.5 alpha) when disabled.
  val borderColor = LocalExtendedColors.current.material.error.copy(alpha = if (enabled) 1.0f else 0.5f)
  val shape = LocalShapes.current.small
  // The caller's modifier comes first in the chain, and the fixed icon-button size is applied
  // last. The border, background and clip all use the same small shape, so the corners match.
  IconButton(
    onClick = onClick,
    modifier = modifier
      .border(LocalBorders.current.small, borderColor, shape)
      .background(
        LocalExtendedColors.current.material.error.copy(alpha = 0.1f),
        LocalShapes.current.small,
      )
      .clip(LocalShapes.current.small)
      .size(LocalDimensions.current.iconButtonSize),
    enabled = enabled,
  ) {
    // The icon and the label are centered both ways inside the button.
    Row(
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The icon and the text both take the same alpha, dimmed when disabled, so they always fade
      // together.
      Icon(
        painter = ImageSource.Factory.fromResId(2131165388).rememberPainter(),
        contentDescription = stringResource(2131755192),
        modifier = Modifier.size(LocalDimensions.current.iconSize),
        tint = LocalExtendedColors.current.material.error.copy(alpha = if (enabled) LocalContentAlpha.current else ContentAlpha.disabled),
      )
      // The label shows the caller's text as given and uses the same alpha rule as the icon, so it
      // dims in step with it.
      Text(
        text = text,
        color = LocalExtendedColors.current.material.error.copy(alpha = if (enabled) LocalContentAlpha.current else ContentAlpha.disabled),
        style = LocalExtendedTypography.current.body4,
      )
    }
  }
}
