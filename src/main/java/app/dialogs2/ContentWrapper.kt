/*
 * Composable that passes its content and fallback lambdas unchanged to DefaultConfirmDialog.
 */
package app.dialogs2

import androidx.compose.runtime.Composable
import app.datepicker.DefaultConfirmDialog

@Composable
public fun ContentWrapper(content: () -> Unit, fallback: () -> Unit) {
    DefaultConfirmDialog(content, fallback)
}
