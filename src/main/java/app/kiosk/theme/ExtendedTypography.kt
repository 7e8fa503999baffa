package app.kiosk.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
data class ExtendedTypography(
    val material: Typography,
    val body3: TextStyle,
    val body4: TextStyle,
    val body5: TextStyle,
    val body6: TextStyle,
    val buttonSecondary: TextStyle,
    val numPad: TextStyle,

) {
    /** Body and subtitle text, as the list rows name them (the material styles). */
    val body: TextStyle get() = material.body1
    val subtitle: TextStyle get() = material.subtitle1
    /** The cart's quantity counter. */
    val counter: TextStyle get() = material.h6
    /** The base styles of the bill section, which are these. */
    val base: ExtendedTypography get() = this
}
