package app.dimens

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The gap between a text field's label and its value.
 */
@Immutable
data class ExtendedDimens(val spacing: Dp = 8.dp)

/** Nothing provides it, so readers get the default dimensions. */
val LocalExtendedDimens = staticCompositionLocalOf { ExtendedDimens() }
