package app.kiosk.theme

import androidx.compose.material.Colors
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class  ExtendedColors(
    val material: Colors,
    val primaryMediumEmphasis: Color,
    val onPrimaryMediumEmphasis: Color,
    val secondaryMediumEmphasis: Color,
    val onSecondaryMediumEmphasis: Color,
    val surfaceMediumEmphasis: Color,
    val onSurfaceMediumEmphasis: Color,
    val backgroundSecondary: Color,
    val onBackgroundSecondary: Color,
    val surfaceSecondary: Color,
    val onSurfaceSecondary: Color,
    val success: Color,
    val onSuccess: Color,
    val caution: Color,
    val errorMediumEmphasis: Color,
    val onErrorMediumEmphasis: Color,
    val onCaution: Color,
    val neutral80: Color,
    val neutral70: Color,
    val neutral60: Color,
    val neutral50: Color,
    val neutral40: Color,
    val neutral30: Color,
    val neutral20: Color,
    val neutral10: Color,
    val neutral5: Color,
    val outline: Color,
    val saleItem: Color,
    val saleGroup: Color,
) {
    /** A filled button's colours and a primary-tinted band (the theme's primary and on-primary). */
    val buttonBackground: Color get() = material.primary
    val buttonContent: Color get() = material.onPrimary
    val primaryBackground: Color get() = primaryMediumEmphasis
    /** A tile's fill when it has no colour of its own, the selected tile's border, and the cart's remove icon. */
    val thumbnailBackground: Color get() = material.surface
    val selectionBorder: Color get() = material.primary
    val removeIcon: Color get() = material.error
}
