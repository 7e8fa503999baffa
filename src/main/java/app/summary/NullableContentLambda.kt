/*
 * Composes a RemoveButtonContent of size 32 wired to authorClick when one is given, and nothing
 * when it is null.
 */
package app.summary

import androidx.compose.runtime.Composable
import ui.components.RemoveButtonContent

class NullableContentLambda(val authorClick: ItemSelectAction?) {
    @Composable
    fun invoke() {
        val value = authorClick
        if (value != null) {
            RemoveButtonContent(onClick = value, outlineActionSize = 32)
        }
    }
}
