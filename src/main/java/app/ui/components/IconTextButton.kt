/*
 * Draws a text button whose label follows an icon, both inside one tap target that runs onClick.
 */
package app.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalDimensions
import app.dimens.LocalSpacing
import app.imageloader.ImageSource

/** A text button with its icon before the label. */
@Composable
fun IconTextButton(icon: ImageSource, onClick: () -> Unit, text: String) {
    TextButton(onClick = onClick) {
        // The painter comes from the image source and the size from the theme's dimensions; with
        // no content description, accessibility services announce only the label.
        Icon(icon.rememberPainter(), contentDescription = null, modifier = Modifier.size(LocalDimensions.current.iconSize))
        Spacer(Modifier.width(LocalSpacing.current.small))
        Text(text)
    }
}
