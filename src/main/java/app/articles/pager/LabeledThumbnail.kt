/*
 * Draws a clickable, rounded tile with an optional image above a centred label. The fill colour
 * comes from style, or from the theme's thumbnail background when style is null. Selection changes
 * only the border colour. When imageUri is set, the column splits its height 2:1 between the image
 * and the label, and the label uses a smaller text style. Without an image, the label has the tile
 * to itself in a larger heading style.
 */
package app.articles.pager

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import coil.compose.AsyncImage

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LabeledThumbnail(text: String, style: Color?, imageUri: Uri?, onClick: ItemSelectAction, selected: Boolean, tint: Shape = LocalShapes.current.large, modifier: Modifier = Modifier) {

    val selectedColor = if (style == null) LocalExtendedColors.current.thumbnailBackground else style
    // The 4dp border is always drawn. When the tile is not selected, the border takes the fill
    // colour and blends in, so selection changes only its colour and never its width.
    val borderColor = if (selected) LocalExtendedColors.current.selectionBorder else selectedColor
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(16),
        color = selectedColor,
        border = BorderStroke(4.dp, borderColor)
    ) {

        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            imageUri.also {
                if (it != null) {
                    // Weight 2 here against weight 1 on the label gives the image two thirds of
                    // the column height. For example, a 300dp tall tile gives 200dp to the image
                    // slot and 100dp to the label. aspectRatio(2f) keeps the image twice as wide
                    // as it is tall, and tint supplies its clip shape.
                    Surface(
                        modifier = Modifier
                            .weight(2f, true)
                            .align(Alignment.CenterHorizontally)
                            .padding(
                                start = LocalSpacing.current.small,
                                top = LocalSpacing.current.small,
                                end = LocalSpacing.current.small
                            )
                            .aspectRatio(2f),
                        shape = tint
                    ) {
                        AsyncImage(
                            model = it,
                            contentDescription = null,
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }

            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(LocalSpacing.current.small)
                    .then(if (imageUri != null) Modifier.weight(1f, true) else Modifier),

                color = LocalExtendedColors.current.material.onSurface,
                textAlign = TextAlign.Center,
                style = if (imageUri != null) {
                    LocalExtendedTypography.current.body4
                } else {
                    LocalExtendedTypography.current.material.h5
                }
            )
        }
    }
}
