/*
 * Shows a confirm dialog with a title header, one input field and confirm and abort buttons, and
 * keeps the edited text and its validation state in remembered state. Submitting from the button
 * or the field validates the current text against inputRequired. It calls onConfirm only when
 * validation yields LoadingState, which here serves as the no-error state.
 */
package app.inputdialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.window.DialogProperties
import invoice.textContent
import app.datepicker.DefaultConfirmDialog
import app.dimens.LocalSpacing
import app.textfield.UiState
import input.requirement.InputRequirement

@Composable
fun ShowInputDialog(
    title: String,
    onCancel: () -> Unit,
    content: InputDialogContent,
    onConfirm: (String) -> Unit,
    inputRequired: InputRequirement,
    enabled: Boolean,
    text: String,
    focusRequester: FocusRequester
) {
    // Seeded from text once; the effect keyed on text below replaces it whenever the caller passes
    // a new text.
    val input = remember { mutableStateOf(text.textContent()) }
    val submitState = remember { mutableStateOf<UiState>(UiState.LoadingState) }

    // Keyed on the requester, so focus is requested when the dialog enters composition and again
    // only if a different FocusRequester is passed.
    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
    }
    LaunchedEffect(text) {
        input.value = text.textContent()
    }

    // Any edit of the input resets the validation state.
    LaunchedEffect(input.value) {
        submitState.value = UiState.LoadingState
    }

    // Shared by the confirm button and the field's own submit action, so both paths validate the
    // same way.
    val onSubmit: () -> Unit = {
        val value = input.value.text
        submitState.value = submitState.value.validateInput(value, inputRequired)
        if (submitState.value == UiState.LoadingState) {
            onConfirm(value)
        }
    }

    DefaultConfirmDialog(
        modifier = Modifier.fillMaxWidth().screenPadding(LocalSpacing.current.medium),
        properties = DialogProperties(usePlatformDefaultWidth = isCompactScreen()),
        buttons = {
            DefaultConfirmButton(onAbort = onCancel, onSubmit = onSubmit)
        },
        header = {
            InputDialogHeader(title)
        },
        body = {
            InputField(
                value = input.value,
                onValueChange = { input.value = it },
                inputState = submitState.value,
                enabled = enabled,
                focusRequester = focusRequester,
                onSubmit = onSubmit,
                content = content,
            )
        }
    )
}
