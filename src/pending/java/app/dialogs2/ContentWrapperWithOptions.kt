/*
 * Composable that hands its content, fallback and options straight to OptionsDialog.
 */
package app.dialogs2

import address.Reading
import androidx.compose.runtime.Composable
import app.options.OptionsDialog

@Composable
public fun ContentWrapperWithOptions(content: () -> Unit, fallback: () -> Unit, options: Reading) {
    OptionsDialog(content, fallback, options)
}
