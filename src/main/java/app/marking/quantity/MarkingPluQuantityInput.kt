/*
 * Renders a quantity entry screen with a text field fed by hardware keys and an on-screen keypad,
 * both driving one saved KeypadInputState. Each key is applied to that state, and then the state
 * is reassigned as a copy, which reruns the effect that reports the text to onInputChange. Enter
 * confirms the quantity, while Pay or a double Enter passes it to onPay.
 */
package app.marking.quantity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.dimens.LocalDimensions
import app.dimens.LocalSpacing
import app.common.presentation.delayedRequestFocus
import app.indicator.SectionDivider
import app.indicator.TextFieldScaffold
import app.io.channel.CollectionUtils
import app.keyboard.ButtonMode
import app.keyboard.EnterAction
import app.keyboard.KeyboardAction
import app.keyboard.KeyboardPanel
import app.keyboard.PayAction
import app.sale.presentation.rememberDoubleTapEventHandler
import keypad2.KeypadInputState

@Composable
fun MarkingPluQuantityInput(
    onConfirm: (String) -> Unit,
    onInputChange: (String) -> Unit,
    onPay: (String) -> Unit,
    onKeyboardResetDone: () -> Unit,
    enabled: Boolean,
    text: String,
    readOnly: Boolean,
    modifier: Modifier,
    focusRequester: FocusRequester = remember { FocusRequester() }
) {
    // The state is kept across recreation through KeypadInputState.saver, and a fresh one comes
    // from QuantityStateFactory.
    var state by rememberSaveable(stateSaver = KeypadInputState.saver, init = QuantityStateFactory)
    val doubleTapHandler = rememberDoubleTapEventHandler()

    // Focus is requested on first composition and again only when a different focusRequester is
    // passed.
    LaunchedEffect(focusRequester) { delayedRequestFocus(focusRequester) }
    // This effect is keyed on the state holder, so it reruns whenever state is reassigned to a
    // value unequal to the previous one.
    LaunchedEffect(state) { onInputChange(state.inputValue.text) }

    // Clears the typed quantity when the caller requests a keyboard reset.
    if (enabled) {
        // The field is cleared in place, and the reassignment below makes the change observable.
        state.inputValue = CollectionUtils.textContent("")
        state = KeypadInputState.copyState(state)
        onKeyboardResetDone()
    }

    // Handles hardware keys before the text field does. A non-null action is applied here and
    // consumed by returning true, and null returns false so the field keeps its own handling.
    val onKeyHandled: (KeyboardAction?) -> Boolean = { key ->
        if (key != null) {
            if (key == EnterAction) {
                // A single Enter calls onConfirm and a double Enter calls onPay. Either callback
                // gets the text before Enter itself is applied to the state.
                doubleTapHandler.onEvent(
                    onSingleTap = {
                        onConfirm(state.text.orEmpty())
                        state.onKeyEvent(key)
                        state = KeypadInputState.copyState(state)
                    },
                    onDoubleTap = {
                        onPay(state.text.orEmpty())
                        state.onKeyEvent(key)
                        state = KeypadInputState.copyState(state)
                    }
                )
            } else {
                state.onKeyEvent(key)
                state = KeypadInputState.copyState(state)
            }
            true
        } else {
            false
        }
    }

    // This is the keypad's long-press handler. Only Enter and Pay act, they reach onPay only when
    // readOnly is true, and all other keys are ignored.
    val onKeyEvent: (KeyboardAction) -> Unit = { keyEvent ->
        if (keyEvent == EnterAction || keyEvent == PayAction) {
            if (readOnly) onPay(state.text.orEmpty())
            state.onKeyEvent(keyEvent)
            state = KeypadInputState.copyState(state)
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small)
    ) {
        Column(modifier = Modifier.padding(LocalDimensions.current.screenPadding)) {
            TextFieldScaffold.TextField(
                textFieldValue = state.inputValue,
                label = stringResource(2131755733),
                onPreviewKeyEvent = onKeyHandled,
                focusRequester = focusRequester
            )
            SectionDivider.render()
        }

        // For taps, Enter maps to onConfirm and Pay to onPay, each with the current text, and then
        // every key is applied to the state. readOnly also switches the Pay button's mode.
        KeyboardPanel(
            onKeyEvent = { key: KeyboardAction ->
                if (key == EnterAction) {
                    onConfirm(state.text.orEmpty())
                } else if (key == PayAction) {
                    onPay(state.text.orEmpty())
                }
                state.onKeyEvent(key)
                state = KeypadInputState.copyState(state)
            },
            modifier = Modifier.fillMaxWidth(1.0f),
            onLongClick = onKeyEvent,
            mode =
                if (readOnly) ButtonMode.ActionMode.PayButtonState.EnabledPayButton
                else ButtonMode.ActionMode.PayButtonState.DisabledPayButton,
            label = text
        )
    }
}
