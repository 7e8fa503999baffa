package app.dimens

import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.kiosk.theme.ExtendedColors
import app.kiosk.theme.ExtendedTypography
import app.kiosk.theme.Spacing

/** The current theme's colours, shapes, spacing and type (the locals that Theme provides), as the cart rows read them. */
val appColors: ExtendedColors
    @Composable @ReadOnlyComposable get() = LocalExtendedColors.current

val appShapes: Shapes
    @Composable @ReadOnlyComposable get() = LocalShapes.current

val appSpacing: Spacing
    @Composable @ReadOnlyComposable get() = LocalSpacing.current

val appTypography: ExtendedTypography
    @Composable @ReadOnlyComposable get() = LocalExtendedTypography.current
