/*
 * Hands the error placeholder to iconButton, passing onAction through unchanged.
 */
package nornenex

import androidx.compose.runtime.Composable
import app.ui.components2.iconButton

@Composable
fun ErrorPlaceholder(onAction: () -> Unit) {
    iconButton(onAction)
}
