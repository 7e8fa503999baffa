package modifiers

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Sizes the element by whichever of the dimensions are given: a square [size], a [width] and [height],
 * an upper bound ([maxWidth], [maxHeight]) and a lower one ([minHeight], [minWidth]).
 */
fun Modifier.dimensions(
    size: Dp? = null,
    width: Dp? = null,
    height: Dp? = null,
    maxWidth: Dp? = null,
    maxHeight: Dp? = null,
    minHeight: Dp? = null,
    minWidth: Dp? = null,
): Modifier {
    var modifier = this
    if (size != null) modifier = modifier.size(size)
    if (width != null) modifier = modifier.width(width)
    if (height != null) modifier = modifier.height(height)
    if (maxWidth != null || maxHeight != null) {
        modifier = modifier.sizeIn(maxWidth = maxWidth ?: Dp.Unspecified, maxHeight = maxHeight ?: Dp.Unspecified)
    }
    if (minWidth != null || minHeight != null) {
        modifier = modifier.defaultMinSize(minWidth ?: Dp.Unspecified, minHeight ?: Dp.Unspecified)
    }
    return modifier
}
