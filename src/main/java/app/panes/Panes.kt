package app.panes

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The wide pane of a two-pane row (the sale overview's bill and article pages). It takes two thirds
 * of the width that the row leaves, the side pane the last third.
 */
@Composable
fun RowScope.MainPane(content: @Composable RowScope.() -> Unit) {
    Row(modifier = Modifier.weight(2f).fillMaxHeight(), content = content)
}

/**
 * The narrow pane beside a MainPane.
 */
@Composable
fun RowScope.SidePane(content: @Composable RowScope.() -> Unit) {
    Row(modifier = Modifier.weight(1f).fillMaxHeight(), content = content)
}
