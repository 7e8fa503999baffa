package selectable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shows [content]; while [selectEnabled], an overlay over it takes every click and hands it to
 * [onClick] instead of the content.
 */
@Composable
fun SelectableGroup(
    selectEnabled: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Box {
        content()
        if (selectEnabled) {
            Box(Modifier.matchParentSize().clickable(onClick = onClick))
        }
    }
}
