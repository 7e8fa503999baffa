/*
 * Draws one full-width clickable row: an icon, a small spacer and a text label. The padding and
 * text style come from the composition locals for spacing and typography.
 */
package app.drawer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.imageloader.ImageSource
import app.ui.components.PreviewSmallSpacing

@Composable
fun DrawerItem(
    text: String,
    icon: ImageSource,
    onClick: () -> Unit
) {
    // clickable is applied before padding, so the padded area is also part of the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(
                horizontal = LocalSpacing.current.medium,
                vertical = LocalSpacing.current.mediumSmall
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the icon as decorative, leaving the label text to
        // describe the row.
        Icon(
            painter = icon.rememberPainter(),
            contentDescription = null
        )
        PreviewSmallSpacing()
        // The text uses the material button style from the extended typography local.
        Text(
            text = text,
            style = LocalExtendedTypography.current.material.button
        )
    }
}
