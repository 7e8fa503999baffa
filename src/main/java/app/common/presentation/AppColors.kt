/*
 * Shared app colors in ARGB hex, plus dialog properties that let dialogs ignore the platform
 * default width.
 */
package app.common.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.DialogProperties

object AppColors  {
    val primaryColor = Color(0xFFFBC4AB)
    val secondaryColor = Color(0xFFDAEAF6)
    val tertiaryColor = Color(0xFFF0CDB9)

    val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)
}
