package app.ui.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

/**
 * The design tokens that the settings' device summary reads, taken from the app theme (Theme):
 * its spacing steps and its title and body text styles.
 */
object DesignTheme {
    val spacing: DesignSpacing
        @Composable get() = LocalSpacing.current.let {
            DesignSpacing(small = it.small, medium = it.medium, large = it.large, extraLarge = it.large + it.medium)
        }

    val typography: DesignTypography
        @Composable get() = LocalExtendedTypography.current.material.let {
            DesignTypography(DesignTextStyles(title = it.h6, body = it.body1))
        }
}

class DesignSpacing(val small: Dp, val medium: Dp, val large: Dp, val extraLarge: Dp)

class DesignTypography(val text: DesignTextStyles)

class DesignTextStyles(val title: TextStyle, val body: TextStyle)
