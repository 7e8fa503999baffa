/*
 * Lays out a printer's IP and port as two number-keyboard text fields in one row, with the IP
 * field twice the width of the port field. Values and enabled flags come from the caller, and
 * every edit goes out through onIpChange or onPortChange, so the caller owns the state. Both
 * fields share one KeyboardActions: Next on the IP field moves focus, and Done on the port field
 * clears it.
 */
package app.printer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.dimens.LocalSpacing
import app.textfield.valueTextField
import androidx.compose.ui.text.input.TextFieldValue

/**
 * IP and port fields of a network printer, shown side by side.
 */
object PrinterPanel {

    /**
     * Edits printer IP and port; changes go to [onIpChange] and [onPortChange].
     */
    @Composable
    fun PrinterPanelContent(
        printerIp: TextFieldValue,
        ipEnabled: Boolean,
        printerPort: TextFieldValue,
        portEnabled: Boolean,
        modifier: Modifier = Modifier,
        onIpChange: (TextFieldValue) -> Unit,
        onPortChange: (TextFieldValue) -> Unit,
    ) {
        // Read from the composition local so that moving and clearing focus act on the focus tree
        // this panel is part of.
        val focusManager = LocalFocusManager.current
        // Next moves focus from the IP field to the port field
        val keyboardActions = KeyboardActions(
            onDone = { focusManager.clearFocus() },
            onNext = PrinterDispatchAction(0, focusManager),
        )

        // The gap between the fields is the theme's medium spacing, and the weights split the
        // remaining width 2:1. With 300 px left after the gap, the IP field gets 200 px and the
        // port field 100 px.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        ) {
            // ImeAction.Next makes the shared keyboardActions run onNext, which is
            // PrinterDispatchAction branch 0, so focus moves right to the port field.
            valueTextField(
                value = printerIp,
                modifier = Modifier.weight(2.0f),
                label = PrinterFieldLambdas.titleLambda,
                onValueChange = onIpChange,
                enabled = ipEnabled,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = keyboardActions,
            )
            // ImeAction.Done makes the shared keyboardActions run onDone, which clears focus on
            // this last field instead of moving it on.
            valueTextField(
                value = printerPort,
                modifier = Modifier.weight(1.0f),
                label = PrinterFieldLambdas.hintLambda,
                onValueChange = onPortChange,
                enabled = portEnabled,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = keyboardActions,
            )
        }
    }
}
