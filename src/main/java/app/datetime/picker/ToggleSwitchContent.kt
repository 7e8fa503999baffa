/*
 * Icon button that flips the shared flag on each click and shows the icon tinted by that flag. The
 * handler is remembered per state object, so it is not rebuilt on each recomposition.
 */
package app.datetime.picker

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ToggleSwitchContent(private val checked: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        val onCheckedChange = remember(checked) { ToggleAction(checked) }

        IconButton(onClick = onCheckedChange) {
            ToggleIconContent(checked).invoke()
        }
    }
}
