package app.articles3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.gallery.ui.LabeledText
import app.gallery.ui.StyledText
import app.imageloader.ImageSource
import app.dimens.LocalExtendedColors
import app.dimens.LocalShapes
import app.ui.selectable.SelectableSurface
import res.ids.R

/**
 * Renders a selectable group item with an item-count badge.
 *
 * The component uses the themed sale-group surface color and shows the group label
 * centered near the top and the item count near the bottom.
 *
 * @param count Number of items represented by the group.
 * @param onClick Invoked when the item is tapped.
 * @param modifier Modifier applied to the selectable surface.
 * @param selected Whether the item is shown as selected.
 */
@Composable
fun CountBadge(count: Int, onClick: () -> Unit, modifier: Modifier, selected: Boolean) {
    // The surface color is always the themed sale-group color; there is no image or per-item color
    // here.
    SelectableSurface(
        onClick = onClick,
        modifier = modifier,
        selected = selected,
        color = LocalExtendedColors.current.saleGroup,
        shape = androidx.compose.foundation.shape.CircleShape
    ) {
        // Full width lets the label center across the card while the count stays at the start
        // edge.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            StyledText(
                text = stringResource(R.string.group),
                modifier = Modifier.align(Alignment.TopCenter),
                textAlign = TextAlign.Center
            )
            // The count is shown through toString, so zero or negative values appear unchanged.
            LabeledText(
                text = count.toString(),
                source = ImageSource.Factory.fromResId(R.drawable.items),
                modifier = Modifier.align(Alignment.BottomStart)
            )
        }
    }
}
