/*
 * Shows a quantity field above an on-screen keypad, with both feeding one saved KeypadInputState.
 * Each key, from the hardware field or the panel, is applied by mutating that state and storing a
 * copy, and an effect reports each stored value through onKeyboardInputChange. Enter or a panel
 * long press reports the current text through the confirm or double-confirm callback before the
 * key itself is applied. While keyboardVisible is true, the text is emptied and
 * onKeyboardResetDone is called.
 */
package sale.pluquantity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.common.presentation.delayedRequestFocus
import app.sale.presentation.rememberDoubleTapEventHandler
import app.indicator.SectionDivider
import app.indicator.TextFieldScaffold
import app.io.channel.CollectionUtils
import app.keyboard.ButtonMode
import app.keyboard.EnterAction
import app.keyboard.KeyboardPanel
import keypad2.KeypadInputState

/**
 * Whether input is cleared is driven by keyboardVisible, not by whether typing is allowed. It is a
 * reset request that the caller should turn off in onKeyboardResetDone.
 */
@Composable
fun ArticlePluQuantityInput(
    onKeyboardInputConfirm: (String) -> Unit,
    onKeyboardInputChange: (String) -> Unit,
    onKeyboardInputDoubleConfirm: (String) -> Unit,
    onKeyboardResetDone: () -> Unit,
    keyboardVisible: Boolean,
    modifier: Modifier = Modifier,
    focusState: FocusRequester = remember { FocusRequester() },
) {



    // Keyed on focusState, so focus is requested once per requester and again only if a different
    // requester is passed in.
    LaunchedEffect(focusState) {
        delayedRequestFocus(focusState)
    }
    // rememberSaveable with the state's own saver keeps typed input across configuration changes
    // and process recreation.
    val inputState = rememberSaveable(stateSaver = KeypadInputState.saver) {
        mutableStateOf(KeypadInputState())
    }
    // Remembered across recompositions, so it can relate consecutive Enter presses on the text
    // field.
    val confirmDialogController = rememberDoubleTapEventHandler()
    // Restarts whenever a different input value is stored, so onKeyboardInputChange sees every
    // edit.
    LaunchedEffect(inputState.value) {
        onKeyboardInputChange(inputState.value.inputValue.text)
    }
    // Clears the typed input when a reset is requested and reports it as done
    if (keyboardVisible) {
        // Runs during composition rather than in an effect, so it repeats on every recomposition
        // until keyboardVisible is false again.
        inputState.value = KeypadInputState.copyState(inputState.value.apply {
            // apply changes the stored instance itself before it is copied, so the old value is
            // emptied as well.
            this.inputValue = CollectionUtils.textContent("")
        })
        // Called from composition, so the caller sees it during every recomposition while
        // keyboardVisible is true.
        onKeyboardResetDone()
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextFieldScaffold.TextField(
            textFieldValue = inputState.value.inputValue, label = stringResource(id = app.core.R.string.quantity), onPreviewKeyEvent = {
                it?.let {
                    when (it) {
                        EnterAction -> {
                            // Both actions are passed to the handler, which chooses between them,
                            // and each one applies the key after its callback.
                            confirmDialogController.onEvent({
                                // A single Enter confirms the text, then applies the key.
                                onKeyboardInputConfirm(inputState.value.text.orEmpty())
                                val value = inputState.value
                                value.onKeyEvent(it)
                                inputState.value = KeypadInputState.copyState(value)
                            }) {
                                // Reports the text through the double-confirm callback before the
                                // Enter key changes it.
                                onKeyboardInputDoubleConfirm(inputState.value.text.orEmpty())
                                val value = inputState.value
                                value.onKeyEvent(it)
                                inputState.value = KeypadInputState.copyState(value)
                            }
                        }

                        else -> {
                            val value = inputState.value
                            value.onKeyEvent(it)
                            // Stores a copy because the same mutated object, assigned back, would
                            // compare equal and readers would not be notified.
                            inputState.value = KeypadInputState.copyState(value)
                        }
                    }
                    // Returning true marks the key as consumed, while a null event returns false
                    // so normal handling continues.
                    true
                } ?: false
            },
            focusRequester = focusState
        )
        SectionDivider.render()
        KeyboardPanel(
            onKeyEvent = {
                if (it == EnterAction) {
                    // Unlike the text field, Enter on the panel always confirms at once, before
                    // the key is applied, with no check for a second tap.
                    onKeyboardInputConfirm(inputState.value.text.orEmpty())
                }
                val value = inputState.value
                value.onKeyEvent(it)
                inputState.value = KeypadInputState.copyState(value)
            },
            modifier = Modifier.fillMaxWidth(),
            onLongClick = {

                if (it == EnterAction) {
                    // Only a long press on Enter does anything, and it reports the text through
                    // the double-confirm callback.
                    onKeyboardInputDoubleConfirm(
                        inputState.value.text.orEmpty()
                    )
                    val value = inputState.value
                    value.onKeyEvent(it)
                    inputState.value = KeypadInputState.copyState(value)
                }
            },

            mode = ButtonMode.ActionMode.WithMultiplierAction
        )
    }

}
