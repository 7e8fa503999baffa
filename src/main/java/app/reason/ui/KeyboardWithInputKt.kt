/*
 * Lays out a text input header above an on-screen keyboard panel, in a column that takes a 0.39
 * weight share of the parent Row. Key presses from both the text field and the panel go to
 * onKeyEventListener. The focus requester is remembered here unless one is passed in. It is shared
 * by the text field and a launched effect that focuses the field.
 */
package app.reason.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonColors
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import app.dimens.LocalDimensions as LocalComponentSizes
import app.dimens.LocalDimensions
import app.dimens.LocalKeyboardTheme
import app.dimens.LocalSpacing
import app.indicator.SectionDivider
import app.indicator.TextField
import app.keyboard.ButtonMode
import app.keyboard.KeyboardAction
import app.keyboard.KeyboardPanel

/**
 * With the default onValueChange, every edit is dropped.
 */
@Composable
fun RowScope.showKeyboardWithInput(
    value: TextFieldValue,
    hint: String,
    state: FocusRequester = remember { FocusRequester() },
    label: String? = null,
    colors: ButtonColors = LocalKeyboardTheme.current.confirmButtonColors,
    shape: ButtonMode = ButtonMode.ActionMode.DefaultAction,
    onKeyEventListener: (KeyboardAction) -> Boolean,
    onValueChange: (TextFieldValue) -> Unit = NoOpValueListener.instance,
) {
    Column(
        modifier = Modifier.weight(0.39f).fillMaxWidth(),
    ) {
        // The header height comes from the dimensions theme, so the input row and divider fit in
        // that fixed height.
        Column(Modifier.height(LocalComponentSizes.current.keyboardInputHeaderHeight)) {
            Row(
                modifier = Modifier.padding(end = LocalSpacing.current.medium),
                horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
            ) {
                TextField(
                    value = value,
                    modifier = Modifier.weight(1f),
                    onValueChange = onValueChange,
                    hint = hint,
                    onKeyEventListener = onKeyEventListener,
                    focusRequester = state,
                )
                // The optional label sits on the text's baseline. A null label draws nothing.
                label?.let { Text(text = it, modifier = Modifier.alignByBaseline()) }
            }
            SectionDivider()
        }
        // Keyed on the listener, so KeyboardPanel gets the same lambda until the listener changes.
        // The Boolean result is dropped.
        val onKeyClick: (KeyboardAction) -> Unit = remember(onKeyEventListener) {
            { key -> onKeyEventListener(key) }
        }
        KeyboardPanel(
            onKeyEvent = onKeyClick,
            mode = shape,
            borderColor = colors
        )
    }
    // Only state is a key. A fresh ClearStateEffect on recomposition does not restart the effect,
    // but a different FocusRequester does and requests focus again. Running as an effect calls
    // requestFocus after composition, once the requester is attached.
    LaunchedEffect(state, ClearStateEffect(state))
}
