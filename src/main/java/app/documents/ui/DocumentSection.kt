/*
 * Draws an outlined ActionButton with a transparent fill, primary content and a border that is the
 * small spacing wide, in primary at 20% alpha.
 */
package app.documents.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

@Composable
fun DocumentSection(
    onClick: () -> Unit,
    enabled: Boolean = true,
    contentLambda: (@Composable () -> Unit)?
) {
    // A null contentLambda leaves the button empty, but it can still be clicked when enabled.
    ActionButton(
        onClick = onClick,
        containerColor = Color.Transparent,
        contentColor = LocalExtendedColors.current.material.primary,
        border = BorderStroke(
            width = LocalSpacing.current.small,
            color = LocalExtendedColors.current.material.primary.copy(alpha = 0.2f)
        ),
        enabled = enabled,
        content = { contentLambda?.invoke() },
    )
}
