/*
 * Defines the text-entry screen's state, its display formatters and its pieces. Each edit of the
 * field goes through InputChangeHandler, which may reject it and otherwise dispatches
 * UpdateReferenceNumber. The keyboard's done key dispatches Confirm, and the back arrow dispatches
 * NavigateUp. isEditing is set true by each accepted edit and false by done.
 */
package app.ui.input

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import app.dimens.LocalSpacing
import invoice.InvoiceActionReference
import invoice.InvoiceScreenAction

/** How the input screen's field takes its text: any text, or digits only on a numeric keyboard. */
enum class InputMode { TEXT, NUMERIC }

/** What the input screen (app.ui.document.DialogHelpers.StateScreen) shows. */
data class InputScreenState(
    val title: String,
    val value: TextFieldValue = TextFieldValue(),
    val label: String = "",
    val isMasked: Boolean = false,
    val inputMode: InputMode = InputMode.TEXT,
)

/** How the field shows its text. */
typealias InputFormatter = VisualTransformation

/** The text as typed. */
class PlainInputFormatter : VisualTransformation by VisualTransformation.None

/** Each character shown as a dot. */
class MaskedInputFormatter : VisualTransformation by PasswordVisualTransformation()

/** Hands each edit of the field to the screen as the new reference number; a numeric field takes digits only. */
internal class InputChangeHandler(
    private val isEditing: MutableState<Boolean>,
    private val onAction: InvoiceActionReference,
    private val isNumeric: Boolean,
    private val focusRequester: FocusRequester,
) : (TextFieldValue) -> Unit {
    /**
     * The field shows only state.value, so a rejected edit leaves the text as it was.
     */
    override fun invoke(value: TextFieldValue) {
        // all is true for empty text, so clearing a numeric field is accepted. isDigit also
        // accepts non-ASCII Unicode digits.
        if (isNumeric && !value.text.all(Char::isDigit)) return
        // Edits that are accepted mark the field as being edited until done resets the flag.
        isEditing.value = true
        // The whole TextFieldValue, including its selection, is sent on.
        onAction.dispatch(InvoiceScreenAction.UpdateReferenceNumber(value))
    }
}

/**
 * The screen's top bar: the title from state and a back arrow.
 */
@Composable
internal fun InputTopBar(state: InputScreenState, onAction: InvoiceActionReference) {
    TopAppBar(
        title = { Text(state.title) },
        navigationIcon = {
            IconButton(onClick = { onAction.dispatch(InvoiceScreenAction.NavigateUp) }) { Icon(Icons.Filled.ArrowBack, null) }
        },
    )
}

/** The field; the keyboard's done key hides the keyboard and confirms. */
@Composable
internal fun InputContent(
    state: InputScreenState,
    formatter: InputFormatter,
    focusRequester: FocusRequester,
    onInput: (TextFieldValue) -> Unit,
    isEditing: MutableState<Boolean>,
    onAction: InvoiceActionReference,
    keyboardController: SoftwareKeyboardController?,
    isNumeric: Boolean,
) {
    // A Number keyboard is only a hint to the input method; InputChangeHandler's digit check is
    // what actually enforces digits. focusRequester lets the caller move focus into the field.
    OutlinedTextField(
        value = state.value,
        onValueChange = onInput,
        modifier = Modifier.fillMaxWidth().padding(LocalSpacing.current.medium).focusRequester(focusRequester),
        label = { Text(state.label) },
        visualTransformation = formatter,
        keyboardOptions = KeyboardOptions(
            keyboardType = if (isNumeric) KeyboardType.Number else KeyboardType.Text,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = {
            keyboardController?.hide()
            isEditing.value = false
            onAction.dispatch(InvoiceScreenAction.Confirm)
        }),
        singleLine = true,
    )
}
