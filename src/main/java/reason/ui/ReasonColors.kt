/*
 * Defines fixed, fully opaque ARGB color constants; colorBorder and colorHint hold equal values
 * but are separate properties.
 */
package reason.ui

import androidx.compose.ui.graphics.Color

object ReasonColors {
    val colorPrimary = Color(0xFFB5D6D6)
    val colorSecondary = Color(0xFFBDD2D8)
    val colorSurface = Color(0xFFE5D3D5)
    val colorBorder = Color(0xFFC1E0C7)
    val colorText = Color(0xFFD7D9EB)
    val colorHint = Color(0xFFC1E0C7)
    val colorError = Color(0xFFA9C1DF)
}
