package modifiers

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import values.StyleValue

/** Insets a full-width card from both sides by the style's size. */
fun Modifier.styled(style: StyleValue): Modifier = padding(horizontal = style.dp.dp)
