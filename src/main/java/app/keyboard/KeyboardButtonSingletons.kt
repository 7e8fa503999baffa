/*
 * Holds one shared empty row-content lambda for keyboard buttons.
 */
package app.keyboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

private object KeyboardButtonSingletons {
    val keyboardButtonLambda: @Composable RowScope.() -> Unit = {}
}
