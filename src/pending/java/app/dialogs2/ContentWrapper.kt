package app.dialogs2

import androidx.compose.runtime.Composable
import app.datepicker.ComposeComponents

/**
 * Passes both callbacks unchanged to the default confirm dialog.
 */
@Composable
public fun ContentWrapper(content: () -> Unit, fallback: () -> Unit) {
    ComposeComponents.DefaultConfirmDialog(content, fallback)
}
