package app.ui.theme

import androidx.compose.material.Colors
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.kiosk.theme.ExtendedColors
import app.kiosk.theme.ExtendedTypography
import app.kiosk.theme.Spacing

/**
 * The theme's values read in one place, under the names that the screens give them. Each reads the
 * theme locals that app.dimens.Theme provides, so it fails like them outside Theme.
 */
object AppTheme {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = AppColors(LocalExtendedColors.current)
    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = AppTypography(LocalExtendedTypography.current)
    val shapes: Shapes
        @Composable @ReadOnlyComposable get() = LocalShapes.current
    val spacing: Spacing
        @Composable @ReadOnlyComposable get() = LocalSpacing.current
    val dimens: AppDimens
        @Composable @ReadOnlyComposable get() = AppDimens(LocalSpacing.current)
}

/** The branding's colours; the outline draws borders and the unfocused underline of a field. */
class AppColors(private val extended: ExtendedColors) {
    val material: Colors get() = extended.material
    val surfaceSecondary: Color get() = extended.surfaceSecondary
    val border: Color get() = extended.outline
    val unfocusedIndicator: Color get() = extended.outline
    val labelBackground: Color get() = extended.backgroundSecondary
    val content: Color get() = extended.material.onSurface
}

/** The branding's text styles; details is the small secondary line of a bill. */
class AppTypography(private val extended: ExtendedTypography) {
    val material: Typography get() = extended.material
    val body3: TextStyle get() = extended.body3
    val body6: TextStyle get() = extended.body6
    val caption: TextStyle get() = extended.material.caption
    val details: TextStyle get() = extended.body4
    val text: TextStyles get() = TextStyles(title = extended.material.h6, label = extended.material.subtitle1)
}

class TextStyles(val title: TextStyle, val label: TextStyle)

/** Paddings and gaps, taken from the branding's spacing. */
class AppDimens(spacing: Spacing) {
    val small: Dp = spacing.small
    val large: Dp = spacing.large
    val paddingSmall: Dp = spacing.small
    val paddingMedium: Dp = spacing.medium
    val iconSpacing: Dp = spacing.small
    val titleSpacing: Dp = spacing.medium
    val verticalPadding: Dp = spacing.small
}
