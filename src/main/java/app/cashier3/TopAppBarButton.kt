/*
 * Draws a square top app bar icon button on a rounded container and can overlay a badge at its
 * bottom-end corner. The BadgeKind chooses the badge: an Icon is tinted with its own color, and a
 * Count is drawn by CountBadge. The enabled flag disables the button and also gates clicks that
 * land on the badge.
 */
package app.cashier3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors
import app.dimens.LocalShapes
import app.imageloader.ImageSource
import app.ui.theme.disabledAlpha

/**
 * Top app bar [IconButton] button.
 */
@Composable
public fun TopAppBarButton(
    onClick: () -> Unit,
    icon: ImageSource,
    badge: BadgeKind? = null,
    containerColor: Color = LocalExtendedColors.current.neutral20,
    contentColor: Color = LocalContentColor.current,
    enabled: Boolean = true,
) {
    // The outer Box stacks its children in order, so the badge, drawn later, sits on top of the
    // button and takes touches in its own area.
    Box {
        // The background comes after size, so it fills the whole iconButtonSize square in the
        // small shape. When disabled, only the content fades, to contentColor at disabledAlpha,
        // while containerColor stays the same.
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(LocalDimensions.current.iconButtonSize)
                .background(containerColor, LocalShapes.current.small),
            enabled = enabled,
            colors = IconButtonDefaults.iconButtonColors(
                contentColor = contentColor,
                disabledContentColor = contentColor.copy(alpha = disabledAlpha()),
            ),
            content = {
                Icon(
                    painter = icon.rememberPainter(),
                    contentDescription = null,
                    modifier = Modifier.size(LocalDimensions.current.largeIconSize),
                )
            },
        )

        // A null badge draws nothing over the button. The when covers both sealed subtypes, so a
        // new BadgeKind needs a new branch here.
        if (badge != null) {
            // The badge forwards clicks to the button only while it is enabled.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .clickable { if (enabled) onClick() },
                content = {
                    when (badge) {
                        is BadgeKind.Icon -> Icon(
                            painter = badge.icon.rememberPainter(),
                            contentDescription = null,
                            tint = badge.color,
                        )
                        is BadgeKind.Count -> CountBadge(badge.count)
                    }
                },
            )
        }
    }
}
