/*
 * Wraps a dismiss callback as a composable lambda that passes it, with a full-width modifier, to
 * actionPanel.
 */
package app.datepicker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components2.actionPanel

internal class FillBoxLambda(
    private val dismiss: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val width = Modifier.fillMaxWidth(1.0f)
        val onClick = dismiss
        actionPanel(onClick, width)
    }
}
