/*
 * Wraps Text with app defaults: body4 style and at most two lines. Overflow is always an ellipsis
 * and callers cannot change it; a null textAlign leaves alignment to Text's own default.
 */
package app.gallery.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.dimens.LocalExtendedTypography

@Composable
fun StyledText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    style: TextStyle = LocalExtendedTypography.current.body4,
    maxLines: Int = 2,
) {
    Text(
        text = text,
        style = style,
        modifier = modifier,
        maxLines = maxLines,
        textAlign = textAlign,
        overflow = TextOverflow.Ellipsis,
    )
}
