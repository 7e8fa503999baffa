/*
 * Draws a clickable container that wraps the given content, adds a border when selected, and
 * reacts to taps and optional long presses.
 */
package app.ui.selectable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.Role
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalShapes

// Selectable card ==============================================================

/**
 * Base container for a selectable list item.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SelectableCard(
    selected: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier,
    color: Color,
    onLongClick: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    // The caller's modifier and the optional border come first, then the clip to the small shape,
    // so the rectangular background and the click ripple take the rounded shape. A null
    // onLongClick registers no long-press action, and propagateMinConstraints = false leaves the
    // content free of the Box's minimum size.
    Box(
        propagateMinConstraints = false,
        modifier = (if (selected) {
            // Border width, color and shape come from the theme locals. When the card is not
            // selected, the caller's modifier passes through unchanged.
            modifier.border(
                width = LocalBorders.current.large,
                color = LocalExtendedColors.current.neutral50,
                shape = LocalShapes.current.small
            )
        } else {
            modifier
        })
            .clip(LocalShapes.current.small)
            .background(
                color = color,
                shape = RectangleShape
            )
            .combinedClickable(
                role = Role.Button,
                onLongClick = onLongClick,
                onClick = onSelect
            ),
    ) {
        content()
    }
}
