/*
 * Draws a clickable labeled card for the checkout icon. The `enabled` flag only picks its three
 * colours from the extended theme, while the card's own enabled state comes from `selected`. The
 * private highlight and divider extensions at the end map to the theme's secondary and outline
 * colours.
 */
package app.checkout2

import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import sale.overview.OnQuantityResetAction
import app.dimens.LocalExtendedColors
import app.imageloader.ImageSource
import app.kiosk.theme.ExtendedColors
import app.ui.components2.labeledCard

/**
 * Card with the checkout icon and its label.
 */
@Composable
fun CheckoutIcon(
    action: OnQuantityResetAction,
    enabled: Boolean,
    selected: Boolean,
    startPadding: Dp,
    endPadding: Dp,
) {
    val icon = ImageSource.Factory.fromResId(2131165465)
    val title = stringResource(2131756435)
    // When enabled, the background is the highlight colour at 25% alpha; otherwise it is
    // transparent.
    val backgroundColor = when {
        enabled -> LocalExtendedColors.current.highlight.copy(
            alpha = 0.25f,
        )
        else -> Color.Transparent
    }
    // When disabled, the tint follows the ambient content colour combined with the ambient content
    // alpha.
    val iconTint = when {
        enabled -> LocalExtendedColors.current.material.secondary
        else -> LocalContentColor.current.copy(
            alpha = LocalContentAlpha.current,
        )
    }
    // The border is the highlight at 50% alpha when enabled, otherwise the theme's outline through
    // divider.
    val borderColor = when {
        enabled -> LocalExtendedColors.current.highlight.copy(
            alpha = 0.5f,
        )
        else -> LocalExtendedColors.current.divider
    }
    // Width comes from startPadding and height from endPadding. The border colour is passed as
    // contentColor and the tint as labelColor.
    labeledCard(
        image = icon,
        onClick = action,
        contentDescription = title,
        enabled = selected,
        // The toolbar's button size (SummaryCardContent hands every button its width and height).
        modifier = Modifier.size(startPadding, endPadding),
        padding = 0.dp,
        paddingAroundLabel = 0.dp,
        containerColor = backgroundColor,
        contentColor = borderColor,
        labelColor = iconTint,
    )
}

/** The return mode's highlight: the secondary colour, as its icon. */
private val ExtendedColors.highlight: Color get() = material.secondary

private val ExtendedColors.divider: Color get() = outline
