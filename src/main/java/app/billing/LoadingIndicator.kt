/*
 * Draws an optional text label and a translucent spinner image in one row. When text is null only
 * the image is drawn and it is pushed to the row's end; with text, the label and image are spaced
 * evenly.
 */
package app.billing

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dimens.LocalSpacing
import app.imageloader.ImageSource
import app.dimens.LocalExtendedTypography
import androidx.compose.foundation.layout.padding

@Composable
fun LoadingIndicator(modifier: Modifier, text: String?) {
    Row(
        modifier = modifier,
        horizontalArrangement = if (text != null) Arrangement.SpaceEvenly else Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        text?.let {
            Text(
                text = text,
                style = LocalExtendedTypography.current.base.body4,
            )
        }
        // The small padding sits inside the fixed 120.dp size, so the drawn image is smaller than
        // 120.dp; with a null contentDescription, accessibility services skip it.
        Image(
            painter = ImageSource.Factory.fromResId(R.drawable.spinning_tile).rememberPainter(),
            contentDescription = null,
            modifier = Modifier.size(120.dp).padding(all = LocalSpacing.current.small),
            alpha = 0.7f,
        )
    }
}
