/*
 * Wraps a lambda as a composable that shows it in an action panel filling the available width.
 */
package app.inputdialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components2.actionPanel

internal fun fullWidthActionPanel(content: () -> Unit): @Composable () -> Unit = {
    actionPanel(content, Modifier.fillMaxWidth())
}
