/*
 * Renders one closure row: a fixed drawable icon with no tint, beside a column with the title
 * above the value. The title is also the icon's content description, so accessibility services
 * read it.
 */
package closures

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.imageloader.ImageSource
import app.ui.components.PreviewTinySpacing
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.common.presentation.optionalPadding

@Composable
public fun ClosureHeader(
  title: String,
  value: String,
) {
  // The row spans the full width and is padded on all sides by the theme's small spacing through
  // optionalPadding.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .optionalPadding(all = LocalSpacing.current.small),
  ) {
    Icon(
      painter = ImageSource.Factory.fromResId(2131165443).rememberPainter(),
      contentDescription = title,
      tint = Color.Unspecified,
    )
    PreviewTinySpacing()
    Column(
      modifier = Modifier.weight(1f, fill = true),
    ) {
      Text(
        text = title,
        style = LocalExtendedTypography.current.material.h6,
      )
      Text(
        text = value,
        style = LocalExtendedTypography.current.material.caption,
      )
    }
  }
}
