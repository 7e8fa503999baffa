package components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** A clickable surface with rounded corners of [cornersRadius], filled and coloured from [color]'s surface pair. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ActionSurface(
    color: Colors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    cornersRadius: Dp,
    content: @Composable () -> Unit,
) = Surface(
    onClick = onClick,
    modifier = modifier,
    shape = RoundedCornerShape(cornersRadius),
    color = color.surface,
    contentColor = color.onSurface,
    content = content,
)
