/*
 * Lays out the drawer as a top-aligned column of rows, one per item. Each row resolves its label
 * from a string resource, and a click reports the item and then dismisses the drawer.
 */
package app.drawer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.home.CoroutineLaunchAction

/**
 * This is only a minimum; the column may grow wider than this.
 */
val DrawerWidth = 240.dp

@Composable
fun DrawerContent(
    items: List<DrawerItemUiState>,
    onItemClick: (DrawerItemUiState) -> Unit,
    onDismiss: CoroutineLaunchAction
) {
    // IntrinsicSize.Max makes the column as tall as its content's maximum intrinsic height.
    Column(
        modifier = Modifier
            .widthIn(min = DrawerWidth)
            .height(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        for (item in items) {
            // stringResource is composable, so each label is resolved during composition, inside
            // the loop.
            val text = stringResource(id = item.text)
            // On click, onItemClick runs before onDismiss.dismiss().
            DrawerItem(
                text = text,
                icon = item.image,
                onClick = { onItemClick(item); onDismiss.dismiss() }
            )
        }
    }
}
