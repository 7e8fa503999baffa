/*
 * Renders a number entry field above an on-screen keyboard and keeps the typed value in a
 * NumberInputState. Hardware keys pass through the preview handler, while on-screen keys and the
 * field's clear button call onKeyEvent directly. Both paths change the same state and then report
 * its value through onValueChange. Only a confirm key that arrives as a hardware key calls
 * onValueConfirmed.
 */
package app.ui.numberinput

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.dimens.LocalSpacing
import app.indicator.NumberInputState
import app.keyboard.ClearAction as ClearKey
import app.keyboard.EnterAction as ConfirmKey
import app.keyboard.ClearAction
import app.keyboard.DecimalSeparatorAction
import app.keyboard.DeleteAction
import app.keyboard.HyphenAction
import app.keyboard.KeyboardAction
import app.keyboard.KeyboardAction.NumberAction as NumberAction
import app.keyboard.onPreviewKey
import app.keyboard2.KeyboardContent
import androidx.compose.foundation.layout.padding
import ui.common.DecimalMode

@Composable
fun NumberInput(
    keyboardType: DecimalMode,
    onValueChange: (TextFieldValue) -> Unit,
    onValueConfirmed: () -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    valueText: (TextFieldValue) -> String = { it.annotatedString.text },
) {
    // Keyed on label, so a new label starts a fresh state and drops the value typed so far. A key
    // changes the state in place and sets it again: never equal, so the shown value follows.
    val state = remember(label) { mutableStateOf(NumberInputState(label, 12, 2), neverEqualPolicy()) }
    // Every input path ends here, so the caller sees each change, clears included, right after the
    // state applies it.
    val onKeyEvent: (KeyboardAction) -> Unit = {
        val current = state.value
        current.onKeyEvent(it)
        state.value = current
        onValueChange(state.value.value)
    }
    // Returns true for the keys it handles, so they are consumed; any other key returns false and
    // is left for other handlers.
    val onPreviewKeyHandler: (KeyboardAction?) -> Boolean = {
        when (it) {
            is NumberAction -> {
                onKeyEvent(it)
                true
            }

            is DeleteAction, is ClearAction, is DecimalSeparatorAction, is HyphenAction -> {
                onKeyEvent(it)
                true
            }

            ConfirmKey -> {
                onValueConfirmed()
                true
            }

            else -> false
        }
    }

    // Keyed on Unit, so it runs once on entering composition and reports the starting value before
    // any key is pressed.
    LaunchedEffect(Unit) {
        onValueChange(state.value.value)
    }
    val spacing = LocalSpacing.current
    Column(
        modifier = modifier
            .focusable()
            .onPreviewKey(onPreviewKeyHandler),
        verticalArrangement = Arrangement.spacedBy(spacing.large),
        horizontalAlignment = Alignment.Start
    ) {
        // Shows the value through valueText, and its clear button sends ClearKey through
        // onKeyEvent just like a hardware clear.
        SearchField(
            value = valueText(state.value.value),
            onClear = { onKeyEvent(ClearKey) },
            modifier = Modifier
                .padding(horizontal = spacing.custom.kioskKeyboardSpacing.inputHorizontalSpacing)
                .fillMaxWidth(),
        )
        // Clicks skip the preview handler and go straight to onKeyEvent.
        KeyboardContent(
            keyboardType = keyboardType,
            onKeyClick = { onKeyEvent(it) },
            modifier = Modifier.padding(horizontal = spacing.custom.kioskKeyboardSpacing.keyboardHorizontalSpacing)
        )
    }
}
