/*
 * Draws a fixed 96 dp surface in the neutral30 theme color that shows a caller-chosen icon
 * resource and runs onClick when tapped while enabled, with an unbounded ripple spreading past its
 * bounds.
 */
package app.pricing2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors

@Composable
internal fun ClickableIconButton(
    enabled: Boolean,
    onClick: () -> Unit,
    iconIndex: Int,
) {
    // RoundedCornerShape(48) takes a percentage, so on the 96 dp box each corner radius is about
    // 46 dp, giving an almost circular button.
    Surface(
        modifier = Modifier
            .size(96.dp)
            .clickable(
                interactionSource = remember {
                    // Remembered so the same interaction source survives recomposition and the
                    // ripple state is not reset on every pass.
                    MutableInteractionSource()
                },
                indication = ripple(
                    bounded = false,
                ),
                enabled = enabled,
                onClick = onClick,
            ),
        shape = RoundedCornerShape(48),
        color = LocalExtendedColors
            .current
            .neutral30,
        elevation = 0.dp,
    ) {
        IconContent(
            iconRes = iconIndex,
        )
    }
}
