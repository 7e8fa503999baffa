/*
 * Builds the kiosk's one Branding value, evaluated once by the run block when KioskThemeHolder is
 * first accessed, from a light Material palette, extended colors, typography, spacing, borders and
 * shapes. Several text styles take their color from the palette (secondary, onBackground,
 * background, onSecondary) or from the shared slateGray, so editing one of those entries also
 * changes them. ExtendedColors, ExtendedTypography and Borders get their values by position, so
 * each value's meaning follows the parameter order of those constructors. Inserting or removing
 * one entry shifts every later value into a different slot.
 */
package app.kiosk.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The object holding the current theme of the app
 */
object KioskThemeHolder {
    // The current theme of the kiosk app
    val theme: Branding = run {
        // A single white value feeds surface, onPrimary and onError in the palette and several
        // ExtendedColors slots, so changing it here changes all of them together.
        val white = Color.White
        // lightColors fills every palette slot not passed here, such as primaryVariant,
        // secondaryVariant and onSecondary's neighbours, with the Material library defaults, and
        // marks the palette as light.
        val colors = lightColors(
            primary = Color(0xFF2870ED),
            secondary = Color(0xFF5585C0),
            background = Color(0xFFE0E0E5),
            surface = white,
            error = Color(0xFFE30613),
            onPrimary = white,
            onSecondary = Color(0xFFE9EFF7),
            onBackground = Color(0xFF0B1F42),
            onSurface = Color(0xFF0B1F42),
            onError = white,
        )
        // slateGray is shared by one ExtendedColors entry and by the 24.sp and 10.sp text styles
        // in ExtendedTypography, so those three stay the same color.
        val slateGray = Color(0xFF66778C)
        // Spacing is the only part built with named arguments, and its getters build on these
        // values: extraLarge is large plus medium, 72.dp + 24.dp = 96.dp. sectionPadding and
        // normal both return medium (24.dp), and itemGap returns small (8.dp). Borders takes
        // 0.5.dp, 5.dp and 8.dp by position. Shapes gives small and medium rounded corners of
        // 16.dp and 32.dp and makes large a full circle.
        Branding(
            ExtendedColors(
                colors,
                Color(0xFFBBDBAD),
                Color(0xFF61695D),
                Color(0xFFA9C1DF),
                Color(0xFF2A4260),
                Color(0xFFFBFCFE),
                slateGray,
                Color(0xFFEEF3F9),
                Color(0xFF2C2C2E),
                white,
                Color(0xFF2C2C2E),
                Color(0xFF17C009),
                white,
                Color(0xFFFF9522),
                Color(0xFFED906F),
                white,
                Color(0xFFEDDF7C),
                Color(0xFF3A3A3C),
                Color(0xFF48484A),
                Color(0xFF636366),
                Color(0xFF8E8E93),
                Color(0xFFAEAEB2),
                Color(0xFFC7C7CC),
                Color(0xFFD1D1D6),
                Color(0xFFE5E5EA),
                Color(0xFFF2F2F7),
                Color(0x332C2C2D),
                Color(0xFFE9EFF7),
                Color(0xFFBED0E7),
            ),
            ExtendedTypography(
                Typography(
                    h1 = TextStyle(fontSize = 56.sp, fontWeight = FontWeight.Bold, lineHeight = 72.sp),
                    h2 = TextStyle(fontSize = 48.sp, fontWeight = FontWeight.Bold, lineHeight = 64.sp),
                    h3 = TextStyle(fontSize = 40.sp, fontWeight = FontWeight.SemiBold, lineHeight = 56.sp),
                    h6 = TextStyle(fontSize = 40.sp, fontWeight = FontWeight.SemiBold, lineHeight = 56.sp),
                    subtitle1 = TextStyle(color = colors.secondary, fontSize = 18.sp, fontWeight = FontWeight.Normal),
                    subtitle2 = TextStyle(color = colors.secondary, fontSize = 32.sp, fontWeight = FontWeight.Medium, lineHeight = 48.sp),
                    body1 = TextStyle(fontSize = 40.sp, fontWeight = FontWeight.Normal, lineHeight = 56.sp),
                    body2 = TextStyle(fontSize = 36.sp, fontWeight = FontWeight.W600, lineHeight = 52.sp),
                    button = TextStyle(color = colors.background, fontSize = 40.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.5.sp, lineHeight = 56.sp),
                    caption = TextStyle(color = colors.onBackground, fontSize = 32.sp, fontWeight = FontWeight.Bold, lineHeight = 40.sp),
                ),
                TextStyle(fontSize = 36.sp, fontWeight = FontWeight.Bold),
                TextStyle(color = colors.secondary, fontSize = 32.sp, fontWeight = FontWeight.Medium),
                TextStyle(color = slateGray, fontSize = 24.sp, fontWeight = FontWeight.Normal),
                TextStyle(color = slateGray, fontSize = 10.sp, fontWeight = FontWeight.Normal),
                TextStyle(color = colors.onSecondary, fontSize = 14.sp, fontWeight = FontWeight.Medium),
                TextStyle(color = colors.secondary, fontSize = 36.sp, fontWeight = FontWeight.W600, platformStyle = PlatformTextStyle()),
            ),
            Spacing(
                extraSmall = 6.dp,
                small = 8.dp,
                mediumSmall = 16.dp,
                medium = 24.dp,
                mediumLarge = 48.dp,
                large = 72.dp,
                custom = CustomSpacing(
                    KioskKeyboardSpacing(
                        inputHorizontalSpacing = 40.dp,
                        keyboardHorizontalSpacing = 80.dp,
                        keyboardButtonIconSpacing = 24.dp,
                    ),
                ),
            ),
            Borders(
                0.5.dp,
                5.dp,
                8.dp,
            ),
            Shapes(
                small = RoundedCornerShape(16.dp),
                medium = RoundedCornerShape(32.dp),
                large = CircleShape,
            ),
        )
    }
}
