/*
 * Supplies the fallback KeyboardTheme, used whenever no provider overrides it. Both button styles
 * share one fixed set of transparent containers with unspecified content colours, and the keyboard
 * gets 1 dp padding on every side.
 */
package app.dimens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.components2.FixedButtonColors

/**
 * Unlike the theme locals, this one has a default, so reading it outside a provider never throws.
 */
val LocalKeyboardTheme = compositionLocalOf {
    val buttonColors = FixedButtonColors(
        enabledContainer = Color.Transparent,
        enabledContent = Color.Unspecified,
        disabledContainer = Color.Transparent,
        disabledContent = Color.Unspecified,
    )
    KeyboardTheme(
        basicButtonColors = buttonColors,
        confirmButtonColors = buttonColors,
        keyboardPadding = PaddingValues(
            start = 1.dp,
            top = 1.dp,
            end = 1.dp,
            bottom = 1.dp,
        ),
    )
}
