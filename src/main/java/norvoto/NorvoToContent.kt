/*
 * Lays out the variable-symbol form and turns its user events into the callbacks of
 * NorvoToCallbacks. The spinner and the state of the Continue button come from NorvoToUiState,
 * while the field's text is held here. The field, Delete and Scan sit above an optional spinner
 * and the full-width Continue button.
 */
package norvoto

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import app.R
import app.dimens.LocalSpacing
import app.variable.ui.NorvoToUiState

/**
 * The variable-symbol input: the symbol field, clear and scan, and Continue while a symbol is
 * entered and no search runs. The field keeps its own text; every change is reported.
 */
@Composable
internal fun NorvoToContent(
    state: NorvoToUiState,
    callbacks: NorvoToCallbacks,
) {
    // The field's text lives only here and survives rotation and process recreation; it changes on
    // typing and on Delete, never from the state passed in.
    var value by rememberSaveable { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each keystroke updates the local text first, then reports the whole new string; the
        // Number keyboard only suggests digits and does not filter what is typed or pasted.
        OutlinedTextField(
            value = value,
            onValueChange = { value = it; callbacks.onValueChange(it) },
            label = { Text(stringResource(R.string.payment_variable_symbol_input)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth(),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.large)) {
            // Empties the local text as well as reporting the clear, since the field shows only
            // the local value and would otherwise keep the old symbol.
            OutlinedButton(onClick = { value = ""; callbacks.onClear() }) { Text(stringResource(R.string.delete)) }
            OutlinedButton(onClick = callbacks.onQrScan) { Text(stringResource(R.string.scan)) }
        }
        // The spinner takes space only while a search runs, which pushes the button down.
        if (state.isLoading) CircularProgressIndicator()
        // Stays disabled during loading even when the state allows it, so Continue cannot be
        // pressed again while a search runs.
        Button(
            onClick = callbacks.onContinue,
            enabled = state.isContinueButtonEnabled && !state.isLoading,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.checkout_continue)) }
    }
}
