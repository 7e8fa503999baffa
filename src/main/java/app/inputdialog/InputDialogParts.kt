package app.inputdialog

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import app.common.presentation.WindowSize
import app.common.presentation.windowSize
import app.datepicker.CaptionText
import app.datepicker.ConfirmDialogContent
import app.textfield.UiState
import app.textfield.valueTextField

/** What the input dialog's field takes: plain text or a number, by its keyboard. */
enum class InputDialogContent(val keyboardType: KeyboardType) {
    TEXT(KeyboardType.Text),
    NUMBER(KeyboardType.Decimal),
}

/** Cancel aborts the dialog; confirm runs the dialog's submit check. */
@Composable
internal fun DefaultConfirmButton(onAbort: () -> Unit, onSubmit: () -> Unit) =
    ConfirmDialogContent(onCancel = onAbort, onConfirm = onSubmit)

@Composable
internal fun InputDialogHeader(title: String) = CaptionText(text = title)

/** The dialog's field; the keyboard's done action submits, and inputState shows its error. */
@Composable
internal fun InputField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    inputState: UiState,
    enabled: Boolean,
    focusRequester: FocusRequester,
    onSubmit: () -> Unit,
    content: InputDialogContent,
) = valueTextField(
    value = value,
    onValueChange = onValueChange,
    enabled = enabled,
    uiState = inputState,
    keyboardOptions = KeyboardOptions(keyboardType = content.keyboardType, imeAction = ImeAction.Done),
    onAction = onSubmit,
    focusRequester = focusRequester,
)

/** Whether the window is of the compact size class. */
@Composable
internal fun isCompactScreen(): Boolean = windowSize() == WindowSize.COMPACT

/** The dialog's distance from the screen's edges. */
internal fun Modifier.screenPadding(padding: Dp): Modifier = padding(padding)
