package app.ui.theme

import androidx.compose.material.ContentAlpha
import androidx.compose.runtime.Composable

/**
 * The alpha that disabled controls draw their content with: Material's disabled content alpha.
 */
@Composable
fun disabledAlpha(): Float = ContentAlpha.disabled
