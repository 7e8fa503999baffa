package app.kiosk.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * The spacing for the keyboard
 */
@Immutable
data class KioskKeyboardSpacing(
    val inputHorizontalSpacing: Dp,
    val keyboardHorizontalSpacing: Dp,
    val keyboardButtonIconSpacing: Dp,
)
