/*
 * Wraps a Material IconButton around one drawable, with a default drawable when none is given.
 */
package app.ui.components2

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.R
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

@Composable
fun iconButton(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  @DrawableRes iconRes: Int = R.drawable.baseline_favorite_border_24,
) {
  // Start padding is added after the caller's modifier, so it is always applied on top of any
  // caller padding.
  IconButton(
    onClick = onClick,
    modifier = modifier.padding(start = LocalSpacing.current.small),
  ) {
    // The app-name string is the content description whatever icon is passed, and the icon is
    // tinted with the theme's background color.
    Icon(
      painter = painterResource(iconRes),
      contentDescription = stringResource(R.string.app_name),
      tint = LocalExtendedColors.current.material.background,
    )
  }
}
