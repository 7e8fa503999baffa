/*
 * Shared modifier that fixes a keyboard's width at 440 dp.
 */
package app.keyboard

import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.dp

val keyboardWidthModifier: Modifier = Modifier.width(440.dp)
