/*
 * Draws one activation step around a single text field: a Scaffold whose top bar shows the title
 * and a back button, and a column holding optional leading content, the field, a line chosen by
 * the state, and a full-width confirm button. The caller owns the text and the state, and the
 * field only reports edits through onValueChange. Both the button and the keyboard's Done key call
 * onConfirm. The state drives three things together: the field's error look, the line under it and
 * whether the button can be pressed.
 */
package activations

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.textfield.ErrorMessageText
import app.textfield.UiState

/**
 * The one-field step of the activation (registration number, phone number, PIN): a top bar with
 * the way back, the field with what goes before it, the field's state under it (a progress
 * indicator while the request runs, or its error) and the confirm button, which is off while the
 * request runs.
 */
@Composable
internal fun ActivationInputContent(
    title: String,
    value: String,
    state: UiState,
    onValueChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onNavigateUp: () -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    leading: (@Composable () -> Unit)? = null,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = title) },
                navigationIcon = {
                    IconButton(onClick = onNavigateUp) {
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null)
                    }
                },
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).padding(16.dp).fillMaxWidth()) {
            // Nothing is drawn above the field when no leading content is given, as in
            // PinScreenContent.
            leading?.invoke()
            // isError uses the same ErrorState check as the message below, so the error outline
            // and the error text always appear together.
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = title) },
                singleLine = true,
                isError = state is UiState.ErrorState,
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onConfirm() }),
            )
            when (state) {
                is UiState.ErrorState -> ErrorMessageText(state.errorMessage)
                // EmptyState, not LoadingState, is the state that shows the spinner, and it also
                // turns the button below off.
                UiState.EmptyState -> CircularProgressIndicator(modifier = Modifier.padding(8.dp))
                // LoadingState adds nothing under the field; onPinCodeChange sets it on every
                // edit, which removes an earlier error line.
                UiState.LoadingState -> Unit
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Enabled only when the state is not EmptyState and the text has a non-whitespace
            // character, e.g. a value of "  " keeps the button off.
            Button(
                onClick = onConfirm,
                modifier = Modifier.fillMaxWidth(),
                enabled = state != UiState.EmptyState && value.isNotBlank(),
            ) {
                Text(text = stringResource(R.string.Global_next))
            }
        }
    }
}
