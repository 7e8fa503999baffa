package app.common.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Padding where every value may be left out. A side takes its own value, else the value of its
 * axis ([horizontal] or [vertical]), else [all], else none.
 */
fun Modifier.optionalPadding(
    all: Dp? = null,
    horizontal: Dp? = null,
    vertical: Dp? = null,
    start: Dp? = null,
    top: Dp? = null,
    end: Dp? = null,
    bottom: Dp? = null,
): Modifier = padding(
    start = start ?: horizontal ?: all ?: 0.dp,
    top = top ?: vertical ?: all ?: 0.dp,
    end = end ?: horizontal ?: all ?: 0.dp,
    bottom = bottom ?: vertical ?: all ?: 0.dp,
)
