package textinput

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import input.requirement.InputRequirement
import ui.resources.asString

/**
 * A dialog that asks for one line of text under [label]. Each edit is reported to [onTextChanged]; OK or
 * the keyboard's Done hands the text to [onTextConfirmed], unless [requirement] asks for text and there
 * is none, when its message shows instead.
 */
@Composable
fun TextInput(
    label: String,
    requirement: InputRequirement,
    onTextChanged: (String) -> Unit,
    onTextConfirmed: (String) -> Unit,
) {
    var text by remember { mutableStateOf("") }
    var showError by remember { mutableStateOf(false) }
    val confirm = {
        showError = requirement is InputRequirement.Required && text.isBlank()
        if (!showError) onTextConfirmed(text)
    }
    AlertDialog(
        onDismissRequest = {},
        title = { Text(label) },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it; showError = false; onTextChanged(it) },
                singleLine = true,
                isError = showError,
                label = (requirement as? InputRequirement.Required)?.takeIf { showError }
                    ?.let { { Text(it.inputEmptyErrorMessage.asString()) } },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { confirm() }),
            )
        },
        confirmButton = { TextButton(onClick = confirm) { Text(stringResource(android.R.string.ok)) } },
    )
}
