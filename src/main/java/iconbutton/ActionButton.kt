/*
 * Draws an outlined button with a transparent background, the large shape from LocalShapes and a
 * border of the small border width in the given color. It enforces a minimum size of 136 dp high
 * and 400 dp wide, while padding and content come from the caller.
 */
package iconbutton

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.dimens.LocalBorders
import app.dimens.LocalShapes

@Composable
fun ActionButton(
    onClick: () -> Unit,
    modifier: Modifier,
    contentPadding: PaddingValues,
    color: Color,
    content: @Composable RowScope.() -> Unit)
    {

    // The colors only set the background, so content that should match the border color must
    // provide its own content color, as TextButton does.
    OutlinedButton(onClick = onClick, modifier = modifier
        .heightIn(min = 136.dp)
        .widthIn(min = 400.dp)
        , shape = LocalShapes.current.large
        , border = BorderStroke(LocalBorders.current.small, color),
        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.Transparent),
        contentPadding = contentPadding,
        content = content
    )
}
