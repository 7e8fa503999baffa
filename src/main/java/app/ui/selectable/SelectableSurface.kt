package app.ui.selectable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalShapes

/**
 * A selectable item of [color] in [shape], like SelectableCard: a selected one is bordered, and a
 * tap anywhere on it calls onClick.
 */
@Composable
fun SelectableSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    color: Color,
    shape: Shape = LocalShapes.current.small,
    content: @Composable () -> Unit,
) {
    val bordered = if (selected) modifier.border(LocalBorders.current.large, LocalExtendedColors.current.neutral50, shape) else modifier
    Box(bordered.clip(shape).background(color, shape).clickable(role = Role.Button, onClick = onClick)) {
        content()
    }
}
