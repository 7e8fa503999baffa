package textfield

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import app.keyboard.KeyboardAction
import app.textfield.UiState
import app.textfield.valueTextField
import invoice.AmountInputType

/**
 * A field of the invoice form (its reference or its amount): the app's text field, whose keys also
 * go to [onKeyEvent] (the on-screen keyboard's actions), typed as numbers or as text by [keyboardType].
 */
@Composable
internal fun AmountTextField(
    value: TextFieldValue,
    modifier: Modifier,
    label: @Composable () -> Unit,
    onAction: () -> Unit = {},
    onValueChange: (TextFieldValue) -> Unit = {},
    keyboardType: AmountInputType = AmountInputType.ALPHA_NUMERIC,
    uiState: UiState,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    trailingIcon: (@Composable () -> Unit)? = null,
    colors: TextFieldColors,
    focusRequester: FocusRequester,
    onKeyEvent: (KeyboardAction) -> Boolean,
) = valueTextField(
    value = value,
    modifier = modifier,
    label = label,
    onAction = onAction,
    onValueChange = onValueChange,
    uiState = uiState,
    keyboardOptions = keyboardOptions.copy(
        keyboardType = if (keyboardType == AmountInputType.NUMERIC) KeyboardType.Decimal else KeyboardType.Text,
    ),
    trailingIcon = trailingIcon,
    colors = colors,
    focusRequester = focusRequester,
    onPreviewKey = { action -> action != null && onKeyEvent(action) },
)
