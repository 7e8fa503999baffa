/*
 * Lays out optional icon and text in a Row, adding top padding after the caller's modifier. The
 * icon is tinted with the body6 text colour, so icon and text match, and a 2dp gap separates them.
 */
package app.gallery.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dimens.LocalDimensions
import app.dimens.LocalSpacing
import app.imageloader.ImageSource
import app.dimens.LocalExtendedTypography

/**
 * Text with an optional leading icon
 */
@Composable
fun LabeledText(
    text: String,
    modifier: Modifier,
    source: ImageSource? = null,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
) {
    // The padding is appended after the caller's modifier, so it adds to any padding the caller
    // already set; ItemCard's extraSmall vertical padding and this one stack.
    Row(modifier = modifier.padding(top = LocalSpacing.current.extraSmall),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.Top) {
        // With a null source only the text is shown, and the spacer inside this block is skipped
        // too.
        source?.let {
            Icon(painter = it.rememberPainter(),
                 contentDescription = null,
                 modifier = Modifier.size(LocalDimensions.current.iconSize),
                 tint = LocalExtendedTypography.current.body6.color)
            // This gap exists only when an icon is present, so the text never starts with empty
            // space.
            Spacer(Modifier.size(2.dp))
        }
        Text(text = text,
             style = LocalExtendedTypography.current.body6)
    }
}
