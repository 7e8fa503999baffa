package app.ui.selectable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/**
 * A setting that can be locked: while [enabled] is true its content works as usual; while it is
 * false the content is dimmed and a tap anywhere on it reports [onDisabledClick] instead (the
 * settings show why the option is locked).
 */
@Composable
fun SelectableButton(
    enabled: Boolean,
    onDisabledClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Box {
        Box(modifier = if (enabled) Modifier else Modifier.alpha(0.5f)) {
            content()
        }
        if (!enabled) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onDisabledClick,
                    ),
            )
        }
    }
}
