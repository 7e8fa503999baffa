/*
 * Holds one fixed Compose Color constant in a singleton object.
 */
package app.paragon.theme

import androidx.compose.ui.graphics.Color

object ParagonColors {

    val colorValue = Color(0xFFD5D9E8)
}
