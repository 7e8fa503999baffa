/*
 * Builds a focusable modifier with its own hidden text buffer. It turns raw key-down events into
 * text, so no visible text field is needed.
 */
package app.compose

import android.view.KeyEvent.KEYCODE_ENTER
import androidx.compose.foundation.focusable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

// Collects typed characters and hands them to onSubmit when Enter is pressed.
fun Modifier.submitOnEnter(
    onSubmit: (String) -> Unit,
): Modifier = composed {
    // The buffer is remembered inside composed, so it survives recomposition. Each modified
    // element gets its own buffer.
    val textState: MutableState<String> = remember {
        mutableStateOf("")
    }
    focusable(true).onKeyEvent { keyEvent ->

        with(keyEvent.nativeKeyEvent) {
            // Only key-down events are handled. Other event types return false and stay
            // unconsumed.
            if (keyEvent.type == KeyEventType.KeyDown) {
                if (keyCode == KEYCODE_ENTER) {
                    onSubmit(textState.value)
                    textState.value = ""
                } else {
                    val char: Char = unicodeChar.toChar()
                    if (!char.isISOControl()) {
                        textState.value += char
                    }
                }
                // Every key-down is reported as consumed, including dropped control keys.
                true
            } else false
        }
    }
}
