/*
 * Provides a numeric entry field driven by an on-screen keyboard panel. Input lives in a
 * remembered NumberInputState that is recreated whenever `value` changes. Keys from both the text
 * field's preview handler and the panel go through one handler. Confirm parses the text and passes
 * the number to `onConfirm`, Clear delegates to `onClear`, and other keys mutate the state in
 * place. While disabled, the text field is hidden, keys are ignored and an overlay blocks the
 * panel.
 */
package app.indicator

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.common.presentation.delayedRequestFocus
import app.keyboard.ButtonMode
import app.keyboard.ClearAction as Clear
import app.keyboard.EnterAction as Confirm
import app.keyboard.KeyboardAction
import app.keyboard.KeyboardPanel
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

@Composable
fun NumberInput(
    onConfirm: (Double) -> Unit,
    modifier: Modifier,
    value: String? = null,
    label: String? = null,
    onClear: (() -> Unit)? = null,
    maxLength: Int = 12,
    isError: Boolean = false,
    backgroundColor: Color,
    enabled: Boolean = true,
    buttonMode: ButtonMode = ButtonMode.ActionMode.WithClearAction,
    focusRequester: FocusRequester = remember { FocusRequester() },
    height: Dp? = null,
) {
    // the state object is mutated in place, so every assignment must notify
    val state = remember(value) { mutableStateOf(NumberInputState(value, maxLength), neverEqualPolicy()) }
    // Returns true when the key is consumed. Returns false when disabled or for a null key, so the
    // event is not handled here.
    val handleKeyEvent: (KeyboardAction?) -> Boolean = { keyEvent ->
        if (enabled) {
            if (keyEvent == Confirm) {
                val text = state.value.value.text
                val number: Double? = try {
                    // Parses with the device locale and stops at the first unparseable character,
                    // so "1.5x" in an English locale gives 1.5. Text with no leading number, such
                    // as an empty field, throws and becomes null.
                    NumberFormat.getInstance(Locale.getDefault()).parse(text)?.toDouble()
                } catch (e: ParseException) {
                    null
                }
                // When parsing fails, nothing is confirmed, but the key still counts as consumed.
                if (number != null) {
                    onConfirm(number)
                    // reset the input to its initial value
                    if (isError) state.value = NumberInputState(value, maxLength)
                }
                true
            } else if (keyEvent == Clear) {
                // With no `onClear`, Clear is swallowed with no effect.
                onClear?.invoke()
                true
            } else if (keyEvent != null) {
                val current = state.value
                current.onKeyEvent(keyEvent)
                // Reassigning the same instance counts as a change only because of
                // neverEqualPolicy; under structural equality the edit would not recompose.
                state.value = current
                true
            } else false
        } else false
    }
    if (enabled) {
        // Keyed on the requester, so focus is requested again when the input becomes enabled after
        // being disabled.
        LaunchedEffect(focusRequester) {
            delayedRequestFocus(focusRequester)
        }
    }
    Column(
        modifier = modifier.background(backgroundColor),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
    ) {
        Column(modifier = if (height != null) Modifier.height(height) else Modifier) {
            // Only the text field and divider are hidden when disabled; the panel stays visible.
            if (enabled) {
                TextFieldScaffold.TextField(
                    textFieldValue = state.value.value,
                    label = label,
                    onPreviewKeyEvent = handleKeyEvent,
                    focusRequester = focusRequester,
                )
                SectionDivider.render()
            }
        }
        Box(modifier = Modifier) {
            KeyboardPanel(
                onKeyEvent = { keyEvent: KeyboardAction -> handleKeyEvent(keyEvent) },
                modifier = Modifier.fillMaxWidth(),
                mode = buttonMode,
            )
            // Placed after the panel in the Box so it draws above it and takes its clicks.
            if (!enabled) {
                // translucent overlay that swallows clicks while the input is disabled
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(interactionSource = null, indication = null) { }
                        .background(LocalExtendedColors.current.material.background.copy(alpha = 0.7f))
                )
            }
        }
    }
}
