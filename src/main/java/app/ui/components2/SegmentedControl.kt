/*
 * Builds a two-segment toggle: SegmentedButtons lays out a rounded, outlined track holding two
 * equal-width SegmentButton cells and maps each click to a ButtonSide. The selection is fully
 * controlled by the caller and nothing here remembers it, so activeButton must be updated from
 * onButtonClick for the highlight to move. Both levels share buttonShape, so the track and the
 * cells round their corners alike.
 */
package app.ui.components2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

/**
 * Used by the track and by each cell for clipping and borders; changing it reshapes both together.
 */
val buttonShape = RoundedCornerShape(size = 12.dp)


@Composable
fun SegmentedButtons(
    leftButtonText: String, rightButtonText: String,
    activeButton: ButtonSide, onButtonClick: (ButtonSide) -> Unit
) {
    // Padding comes before clip and background, so the padding stays outside the colored track,
    // and the border follows the clipped shape.
    Row(
        modifier = Modifier
            .padding(all = LocalSpacing.current.extraSmall)
            .clip(buttonShape)
            .background(LocalExtendedColors.current.material.secondary)
            .border(LocalBorders.current.small, LocalExtendedColors.current.outline, buttonShape),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both cells get weight 1f, so they split the row width equally whatever their text
        // length; text too long for its half is cut with an ellipsis.
        SegmentButton(
            leftButtonText,
            activeButton == ButtonSide.LEFT,
            Modifier.weight(1f),
            onClick = { onButtonClick(ButtonSide.LEFT) }
        )
        SegmentButton(
            rightButtonText,
            activeButton == ButtonSide.RIGHT,
            Modifier.weight(1f),
            onClick = { onButtonClick(ButtonSide.RIGHT) }
        )
    }
}

@Composable
fun SegmentButton(text: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // Clipping before clickable keeps the press ripple inside the rounded shape.
    Box(
        modifier = modifier
            .clip(buttonShape)
            .clickable { onClick() }
            .then(
                // The active segment gets a border, the inactive one is dimmed
                if (selected) {
                    // Insetting by the border width before drawing the primary border places that
                    // border just inside the cell, within the track's own outline.
                    Modifier
                        .padding(LocalBorders.current.small)
                        .border(LocalBorders.current.small, LocalExtendedColors.current.material.primary, buttonShape)
                } else {
                    // Alpha applies to the whole cell, so the text is dimmed on top of its own
                    // medium-emphasis color.
                    Modifier.alpha(0.6f)
                }
            )
            .padding(vertical = LocalSpacing.current.small),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text ,
            modifier = Modifier.padding(horizontal = LocalSpacing.current.small),
            color =  if (selected) LocalExtendedColors.current.material.onBackground else LocalExtendedColors.current.onSurfaceMediumEmphasis,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalExtendedTypography.current.material.button.copy(
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
            )
        )
    }
}
