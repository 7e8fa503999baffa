package app.kiosk.theme

import androidx.compose.ui.unit.Dp

/**
 * Holds three stroke widths in Dp, ordered small to large.
 */
data class Borders(
    val small: Dp,
    val medium: Dp,
    val large: Dp
) {
    /** The strokes of the cart: thin around the quantity, regular around a row. */
    val thin: Dp get() = small
    val regular: Dp get() = medium
}
