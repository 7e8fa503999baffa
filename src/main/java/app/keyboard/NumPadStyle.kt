/*
 * Holds the text style and the basic and confirm button colors that NumPadContent reads.
 */
package app.keyboard

import androidx.compose.material.ButtonColors
import androidx.compose.ui.text.TextStyle

data class NumPadStyle(
    val numPadTextStyle: TextStyle,
    val basicButtonColors: ButtonColors,
    val confirmButtonColors: ButtonColors
)
