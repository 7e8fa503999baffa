/*
 * Draws a read-only field that shows a string centred in large type, with a clear icon at its
 * right edge. SearchField frames a Box with a primary-coloured border and a faint primary tint,
 * then layers the text and ClearButton inside it. Taps on the icon go straight to onClear, and the
 * caller keeps the value.
 */
package app.ui.numberinput

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.common.presentation.optionalPadding
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

@Composable
fun ClearButton(
    onClear: () -> Unit,
    modifier: Modifier,
) {
    // Color.Unspecified keeps the drawable's own colours. Clip comes before clickable so the press
    // ripple keeps the small shape, and padding after clickable puts the spacing inside the
    // tappable area, which enlarges the touch target.
    Icon(
        painter = painterResource(2131165376),
        contentDescription = null,
        modifier =
            modifier
                .clip(LocalShapes.current.small)
                .clickable(onClick = onClear)
                .optionalPadding(
                    all = LocalSpacing.current.mediumLarge,
                ),
        tint = Color.Unspecified,
    )
}

@Composable
fun SearchField(
    value: String,
    onClear: () -> Unit,
    modifier: Modifier,
) {
    // Both children set their own alignment, so the TopStart content alignment only affects
    // children added without one.
    Box(
        modifier =
            modifier
                .border(
                    width = LocalBorders.current.medium,
                    color = LocalExtendedColors.current.material.primary,
                    shape = LocalShapes.current.small,
                )
                .background(
                    LocalExtendedColors.current.material.primary.copy(alpha = 0.05f),
                    RectangleShape,
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        // End padding keeps the centred text from running under the clear icon, which is drawn
        // over the same Box.
        Text(
            text = value,
            modifier =
                Modifier.align(Alignment.Center)
                    .optionalPadding(end = LocalSpacing.current.large)
                    .optionalPadding(bottom = LocalSpacing.current.mediumLarge),
            textAlign = TextAlign.Center,
            style = LocalExtendedTypography.current.material.h3,
        )

        // This is drawn last, so the icon sits above the text and gets the taps where the two
        // overlap.
        ClearButton(onClear, Modifier.align(Alignment.CenterEnd))
    }
}
