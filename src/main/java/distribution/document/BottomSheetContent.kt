/*
 * Renders an icon button whose click sends DocumentAction.NavigateUp through a RetryClickAction
 * remembered per callback.
 */
package distribution.document

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.components2.iconButton

@Composable
fun BottomSheetContent(onEvent: (DocumentAction) -> Unit) {
    val onClick = remember(onEvent) { RetryClickAction(onEvent) }
    iconButton(onClick = onClick)

}
