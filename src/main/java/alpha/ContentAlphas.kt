package alpha

import androidx.compose.material.ContentAlpha
import androidx.compose.runtime.Composable

/**
 * The alpha of a placeholder text, dimmer than a value.
 */
@Composable
fun placeholderAlpha(): Float = ContentAlpha.medium

/**
 * The alpha of a value's text.
 */
@Composable
fun valueAlpha(): Float = ContentAlpha.high
