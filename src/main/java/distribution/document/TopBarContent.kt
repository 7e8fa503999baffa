/*
 * Adds a small spacer and a more-options icon button to a row; each click sends
 * DocumentAction.ShowMoreMenu through a TopBarNavigationAction remembered per callback.
 */
package distribution.document

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.components.PreviewTinySpacing

@Composable
fun RowScope.TopBarContent(onEvent: (DocumentAction) -> Unit) {
    PreviewTinySpacing()
    val onClick = remember(onEvent) { TopBarNavigationAction(onEvent) }
    // A null contentDescription gives the icon no spoken label.
    IconButton(onClick = onClick) { Icon(Icons.Filled.MoreVert, contentDescription = null) }
}
