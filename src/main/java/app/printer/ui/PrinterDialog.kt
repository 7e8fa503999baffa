/*
 * Builds dialog content that shows a printer's name as the headline and lets the user edit its IP
 * address in a number-keyboard field. The edited text lives in one saveable state. Typing writes
 * into that state, and both the keyboard Done action and the confirm button pass its current value
 * to onConfirm. Cancel calls onDismiss.
 */
package app.printer.ui

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.printer2.Printer
import app.textfield.stringTextField
import app.datepicker.CaptionText
import app.datepicker.ContentPanel

/**
 * Dialog content that shows the printer name and edits its IP address.
 */
object PrinterDialog {

    /**
     * Printer field and confirmation dialog content.
     */
    @Composable
    fun PrinterDialogContent(
        printer: Printer,
        onDismiss: () -> Unit,
        onConfirm: (String) -> Unit,
    ) {
        // Keyed on printer.ipAddress, so editing restarts from the new address when a different
        // one arrives and otherwise survives recreation; a null address starts the field as an
        // empty string.
        val ipState = rememberSaveable(printer.ipAddress) { mutableStateOf(printer.ipAddress.orEmpty()) }

        // remember keyed on onConfirm and ipState keeps one handler instance per pair across
        // recompositions, and makes a new one only when either key changes.
        ContentPanel(
            onDismiss = onDismiss,
            headline = {
                CaptionText(printer.name.orEmpty())
            },
            content = {
                stringTextField(
                    value = ipState.value,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done,
                    ),
                    label = PrinterPreviewLambdas.previewLambda,
                    onAction = remember(onConfirm, ipState) { ConfirmClickHandler(onConfirm, ipState) },
                    onValueChange = remember(ipState) { PrinterNameChangeHandler(ipState) },
                )
            },
            supportingContent = {
                app.datepicker.DefaultConfirmDialog(
                    onCancel = onDismiss,
                    onConfirm = remember(onConfirm, ipState) { ConfirmClickAction(onConfirm, ipState) },
                )
            },
        )
    }
}
