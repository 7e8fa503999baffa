/*
 * Draws one menu entry as a rounded, bordered row that reads theme values from composition locals.
 * The row is tinted when highlighted and clickable as a button. The icon sits in a coloured
 * square, with the title and description stacked beside it.
 */
package menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.dimens.LocalBorders
import app.dimens.LocalDimensions
import app.dimens.Dimensions
import app.kiosk.theme.Borders
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing

/**
 * Full-width, clickable card with a coloured icon square, a title and a description. It is at
 * least menuItemMinHeight tall.
 */
@Composable
fun MenuItemCard(
    title: String,
    description: String,
    painter: Painter,
    iconBackgroundColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
) {
  val dimensions: Dimensions = LocalDimensions.current
  val borders: Borders = LocalBorders.current
  val spacing = LocalSpacing.current
  val colors = LocalExtendedColors.current

  // Only highlighted cards get the primary tint as a fill.
  val backgroundColor: Color =
      if (highlighted) colors.primaryMediumEmphasis else Color.Unspecified

  // Order matters here. Clipping comes before the background and clickable, so the fill and touch
  // ripple stay inside the rounded corners. Padding comes last, so the padded area still responds
  // to taps.
  Row(
      modifier = modifier
          .fillMaxWidth()
          .heightIn(min = dimensions.menuItemMinHeight)
          .clip(RoundedCornerShape(16.dp))
          .border(borders.small, colors.outline, RoundedCornerShape(16.dp))
          .background(backgroundColor)
          .clickable(role = Role.Button, onClick = onClick)
          .padding(spacing.small),
      horizontalArrangement = Arrangement.spacedBy(spacing.large),
      verticalAlignment = Alignment.CenterVertically,
  ) {
    // The null contentDescription treats the icon as decorative; the title text carries the
    // meaning.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .padding(start = spacing.small)
            .size(dimensions.iconSize)
            .clip(LocalShapes.current.small)
            .background(iconBackgroundColor)
            .padding(spacing.medium),
    )

    Column {
      Text(
          text = title,
          modifier = Modifier.padding(bottom = spacing.extraSmall),
          style = LocalExtendedTypography.current.material.h6,
      )
      Text(
          text = description,
          style = LocalExtendedTypography.current.material.body2
      )
    }
  }
}
