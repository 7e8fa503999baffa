package app.indicator

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.dimens.LocalDimensions
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

/**
 * A DotIndicator composable displays a row of dots indicating a position in a sequence.
 *
 * This composable arranges dots horizontally, where the first `selected` dots are filled with the primary color,
 * and the remainder up to `count` are outlined with a border in the same color, providing a clear visual
 * indication of the current position.
 *
 * @param selected The number of filled dots, indicating the current position.
 * @param count The total number of dots to display, including both filled and outlined representations. Defaults to 0.
 */
@Composable
fun DotIndicator(
    selected: Int,
    count: Int = 0,
) {
    // Each dot has weight 1f, so all dots split the row width equally and fill the
    // indicatorHeight. CircleShape rounds a wider-than-tall dot into a pill.
    Row(
        modifier = Modifier.height(LocalDimensions.current.indicatorHeight),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall),
        verticalAlignment = Alignment.Top,

        ) {
        // With selected = 2 and count = 5, two filled dots come first, then three outlined ones,
        // each taking a fifth of the row minus gaps.
        repeat(selected) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .clip(CircleShape)
                    .background(LocalExtendedColors.current.material.primary)
            )
        }
        // When selected exceeds count, this difference is negative and repeat runs zero times, so
        // only filled dots appear. The default count of 0 shows exactly that.
        repeat(count - selected) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .border(
                        BorderStroke(LocalBorders.current.medium, LocalExtendedColors.current.material.primary),
                        CircleShape,
                    )
            )
        }
    }
}
