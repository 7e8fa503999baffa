package app.settings.presentation

import androidx.compose.ui.graphics.Color

/**
 * The banner tint behind the dashboard menu item and the general settings category; fully opaque,
 * a pale tone like the other menu tints so the icon on it stays readable.
 */
object ThemeColors {
    val BannerColor = Color(0xFFC9D7F0)
}
