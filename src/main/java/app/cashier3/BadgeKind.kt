package app.cashier3

import androidx.compose.ui.graphics.Color
import app.imageloader.ImageSource

/**
 * The top app bar badge kind.
 */
public sealed interface BadgeKind {
    /**
     * Rendered as a CountBadge that shows the number.
     */
    public data class Count(val count: Int): BadgeKind

    /**
     * Rendered as an icon tinted with color.
     */
    public data class Icon(val icon: ImageSource, val color: Color): BadgeKind
}
