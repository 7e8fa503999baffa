package app.keyboard

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import app.keyboard.KeyboardKey.CharacterKey.*
import app.keyboard.KeyboardKey.FunctionKey.*

fun Modifier.onPreviewKey(
    onKeyEvent: ((KeyboardAction?) -> Boolean)?
): Modifier {
    // When no callback is given, the receiver is returned unchanged and no key listener is
    // attached.
    return if (onKeyEvent != null) {
        this.onPreviewKeyEvent { keyEvent: KeyEvent ->
            // 1. Leave a pressed back key unhandled
            if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.Back) {
                // Returning false leaves the back key unconsumed, so it passes on to other
                // handlers and system back handling still works.
                false
            } else {
                // 2. Map the hardware key to a KeyboardAction on key down; other event types give null
                val action = if (keyEvent.type == KeyEventType.KeyDown) {
                    when (keyEvent.key) {
                        // Digits 0-9
                        Key.Zero, Key.NumPad0 -> ZeroKey.action
                        Key.One,  Key.NumPad1 -> OneKey.action
                        Key.Two,  Key.NumPad2 -> TwoKey.action
                        Key.Three, Key.NumPad3 -> ThreeKey.action
                        Key.Four, Key.NumPad4 -> FourKey.action
                        Key.Five, Key.NumPad5 -> FiveKey.action
                        Key.Six,  Key.NumPad6 -> SixKey.action
                        Key.Seven, Key.NumPad7 -> SevenKey.action
                        Key.Eight, Key.NumPad8 -> EightKey.action
                        Key.Nine, Key.NumPad9 -> NineKey.action

                        // Operators and special keys
                        Key.Multiply, Key.NumPadMultiply   -> MultiplyKey.action
                        Key.Minus, Key.NumPadSubtract      -> HyphenKey.action
                        Key.Backspace, Key.Delete          -> DeleteKey.action
                        Key.Enter, Key.NumPadEnter         -> EnterKey.action
                        Key.Period, Key.NumPadDot          -> DecimalSeparatorKey.action
                        // Both period and comma give the decimal separator, so either physical
                        // separator key works.
                        Key.Comma, Key.NumPadComma        -> DecimalSeparatorKey.action

                        // Any other key: wrap its Unicode character
                        else -> {
                            // Android's unicodeChar is 0 for keys with no printable character, so
                            // such keys arrive here as the NUL character.
                            val ch = keyEvent.nativeKeyEvent.unicodeChar.toChar()
                            GenericCharacterKey(ch).action
                        }
                    }
                } else {
                    // Key-up and other events still reach the callback, with null; its return
                    // value decides whether the event is consumed.
                    null
                }

                // 3. Invoke the callback with the mapped KeyboardAction (or null)
                onKeyEvent(action)
            }
        }
    } else {
        this
    }
}

/**
 * Like [onPreviewKey] for a callback that takes only mapped keys: events that map to no action
 * (key up) are left unconsumed.
 */
fun Modifier.onKeyboardAction(onKeyEvent: (KeyboardAction) -> Boolean): Modifier =
    onPreviewKey { action -> action != null && onKeyEvent(action) }
