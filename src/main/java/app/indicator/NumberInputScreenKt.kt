/*
 * Shows a full-screen numeric entry form: a top bar with a back button, an optional subtitle, one
 * text field and an on-screen keypad pinned to the bottom. Keys from the keypad and from hardware
 * key previews go through the same onKeyEvent handler. That handler edits a remembered
 * NumberInputState and reports its text through onValueChange. The field always renders
 * inputFieldValue, not the state's own text, so typed input appears only once the caller passes
 * the reported text back in. A LaunchedEffect keyed on inputFieldValue then copies it into the
 * state.
 */
package app.indicator

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.common.presentation.delayedRequestFocus
import app.keyboard.ButtonMode
import app.keyboard.EnterAction as Done
import app.keyboard.KeyboardAction
import app.keyboard.KeyboardPanel
import app.textfield.plainText
import app.textfield.valueTextField
import app.textfield.UiState
import app.ui.input.InputContainer
import app.ui.spacing.VerticalSpacer as ContentSpacer
import app.ui.navigation.BackButton as BackIconButton
import app.dimens.LocalDimensions as LocalAppDimensions
import app.dimens.LocalSpacing as LocalAppSpacing
import app.dimens.LocalExtendedTypography as LocalAppTypography
import app.ui.topbar.DefaultTopBarElevation
import app.ui.topbar.TopBar

// ============================================================================
// NUMBER INPUT SCREEN
// ============================================================================

@Composable
fun NumberInputScreen(
    title: String,
    onDone: () -> Unit,
    onBack: () -> Unit,
    inputFieldValue: String,
    onValueChange: (value: String) -> Unit,
    elevation: Float = DefaultTopBarElevation,
    subtitle: String?,
    hint: String?,
    supportingText: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    state: UiState,
    textStyle: TextFieldColors = TextFieldDefaults.textFieldColors(),
    enabled: Boolean = false,
    buttonMode: ButtonMode = ButtonMode.DefaultMode,
    buttonColors: ButtonColors = ButtonDefaults.buttonColors(),
    focusRequester: FocusRequester = remember { FocusRequester() },
) {

    // True while the starting value is still shown fully selected; the first key other than Done
    // wipes it, so with "12" shown, typing a digit starts from an empty text rather than appending
    // to 12.
    val isFocused = remember { mutableStateOf(enabled) }
    // Created without a value, so its own initialValue stays null and its clearInitialValue does
    // nothing here; this screen relies on isFocused instead.
    val numberState = remember { mutableStateOf(NumberInputState()) }

    val onKeyEvent: (KeyboardAction) -> Unit = { keyEvent ->

        val hasValueToClear = isFocused.value

        if (keyEvent == Done) {
            onDone()

        } else {
            if (hasValueToClear) {
                // Clear initial value and start fresh
                isFocused.value = false
                // Emptied before the key is applied, so the key acts on a blank text rather than
                // on the selected starting value.
                numberState.value.updateText("")
            }

            numberState.value.onKeyEvent(keyEvent)

            // Reported after every non-Done key, including Backspace and Clear, even when the
            // state refused the key and the text is unchanged.
            onValueChange(numberState.value.value.text)
        }
    }

    // Keyed on the requester, so focus is requested again only if a different FocusRequester is
    // passed in.
    LaunchedEffect(focusRequester) {
        delayedRequestFocus(focusRequester)
    }

    // Reruns on every new caller value; when the caller echoes back the text just reported,
    // updateText finds it equal and leaves the state as it is.
    LaunchedEffect(inputFieldValue) {
        numberState.value.updateText(inputFieldValue)
    }

    Scaffold(
        topBar = {
            TopBar(
                elevation = elevation,
                title = title,
                navigationIcon = { BackIconButton(onClick = onBack) },
            )
        },
    ) { innerPadding ->
        Column {
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .padding(horizontal = LocalAppSpacing.current.medium)
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                ContentSpacer()

                subtitle?.let {
                    Text(text = it, style = LocalAppTypography.current.body)
                    ContentSpacer()
                }

                InputContainer {
                    // While the initial value is pending, the whole text is shown selected
                    val fieldValue = if (isFocused.value) {
                        // The range spans the whole text, e.g. "42" gives TextRange(0, 2).
                        TextFieldValue(inputFieldValue).copy(selection = TextRange(0, inputFieldValue.length))
                    } else {
                        TextFieldValue(inputFieldValue)
                    }
                    val label: (@Composable () -> Unit)? = if (hint != null) {
                        { plainText(hint) }
                    } else {
                        null
                    }

                    // Edits the field makes itself are discarded; any change only clears the
                    // pending-selection flag.
                    valueTextField(
                        value = fieldValue,
                        label = label,
                        onValueChange = { isFocused.value = false },
                        uiState = state,
                        trailingIcon = trailingIcon,
                        colors = textStyle,
                        focusRequester = focusRequester,
                        onPreviewKey = { keyEvent ->
                            if (keyEvent != null) {
                                // Mapped hardware keys follow the same path as keypad presses and
                                // are reported as handled.
                                onKeyEvent(keyEvent)
                                true
                            } else {
                                // Unmapped keys are not marked handled.
                                false
                            }
                        },
                    )
                    supportingText?.invoke()
                }
            }

            // Shares the leftover height with the weighted content column above, keeping the
            // fixed-height keypad at the bottom.
            Spacer(modifier = Modifier.weight(1f))

            KeyboardPanel(
                onKeyEvent = onKeyEvent,
                modifier = Modifier.height(LocalAppDimensions.current.keyboardHeight),
                mode = buttonMode,
                color = buttonColors,
            )
        }
    }
}
