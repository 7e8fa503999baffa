/*
 * Fixed set of opaque Compose colours, written as ARGB hex values, for the sale screens.
 */
package app.sale.presentation

import androidx.compose.ui.graphics.Color

object ColorPalette {
    val tint01 = Color(0xFF9DF3E8)
    val tint02 = Color(0xFFA9C1DF)
    val tint03 = Color(0xFFD0DCE9)
    val tint04 = Color(0xFFA566AF)
    val tint05 = Color(0xFFE69597)
    val tint06 = Color(0xFFBBDBAD)
    val tint07 = Color(0xFFEA2C2C)
    val tint08 = Color(0xFFFBDFAB)
    /**
     * Same value as tint05, so these two tints look alike.
     */
    val tint09 = Color(0xFFE69597)
    val tint10 = Color(0xFFB5D6D6)
}
