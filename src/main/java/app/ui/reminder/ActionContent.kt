/*
 * Composable wrapper that draws an icon button whose click runs the supplied action callback.
 */
package app.ui.reminder

import androidx.compose.runtime.Composable
import app.ui.components2.iconButton

class ActionContent(
    private val action: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        iconButton(
            onClick = action,
        )
    }
}
