/*
 * Groups the keyboard's colours for ordinary and confirm keys with its outer padding.
 */
package app.dimens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ButtonColors

data class KeyboardTheme(
    val basicButtonColors: ButtonColors,
    val confirmButtonColors: ButtonColors,
    val keyboardPadding: PaddingValues,
)
