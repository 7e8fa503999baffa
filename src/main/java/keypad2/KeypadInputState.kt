package keypad2

import app.datepicker.decimalSeparator

import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.ui.text.input.TextFieldValue
import app.compose.appendRepeatedKey
import app.keyboard.CancelAction
import app.keyboard.CharacterAction
import app.keyboard.ClearAction
import app.keyboard.DecimalSeparatorAction
import app.keyboard.DeleteAction
import app.keyboard.EnterAction
import app.keyboard.HyphenAction
import app.keyboard.KeyboardAction
import app.keyboard.KeyboardAction.NumberAction
import app.keyboard.MultiplyAction
import app.keyboard.PayAction

/**
 * Holds keypad text; maxLength stops digits, characters and separators, but not the asterisk.
 */
class KeypadInputState(
    val maxLength: Int = Int.MAX_VALUE,
    inputValue: TextFieldValue = textContent(""),
) {
    var inputValue: TextFieldValue = inputValue

    /**
     * Empty or whitespace-only input reads as null.
     */
    val text get(): String? = inputValue.text.ifBlank { null }

    fun onKeyEvent(keyEvent: KeyboardAction) {
        when (keyEvent) {
            is NumberAction -> {
                if (inputValue.text.length >= maxLength) return
                inputValue = inputValue.appendRepeatedKey(keyEvent)
            }

            is CharacterAction -> {
                if (inputValue.text.length >= maxLength) return
                inputValue =
                    textContent(
                        text = buildString {
                            append(inputValue.text)
                            append(keyEvent.char)
                        },
                    )
            }

            is DecimalSeparatorAction -> {
                // Only one decimal separator is allowed; a second press is ignored.
                if (inputValue.text.length >= maxLength || decimalSeparator in inputValue.text) return
                inputValue =
                    textContent(
                        text = inputValue.text + decimalSeparator,
                    )
            }

            DeleteAction -> {
                // dropLast on empty text returns empty text, so backspace on empty input changes
                // nothing.
                inputValue = textContent(text = inputValue.text.dropLast(1))
            }

            MultiplyAction -> {
                if ("*" !in inputValue.text) {
                    inputValue = textContent(inputValue.text + "*")
                }
            }

            ClearAction -> inputValue = textContent("")
            CancelAction -> {
                inputValue = textContent("")
            }

            // Keys that do not edit the keypad text.
            HyphenAction, PayAction, EnterAction -> Unit
        }
    }

    companion object {
        /**
         * Only the text and the limit are saved; the rest of inputValue is rebuilt through
         * textContent on restore.
         */
        val saver = mapSaver(
            save = {
                mapOf(
                    "INPUT_KEY" to it.inputValue.text,
                    "LENGTH_LIMIT_KEY" to it.maxLength
                )
            },
            restore = {
                KeypadInputState(
                    it["LENGTH_LIMIT_KEY"] as Int,
                    textContent(text = it["INPUT_KEY"] as String)
                )
            }
        )

        /**
         * The copy is a separate holder, so key events on it leave the original's inputValue
         * unchanged.
         */
        fun copyState(state: KeypadInputState): KeypadInputState = KeypadInputState(
            maxLength = state.maxLength,
            inputValue = state.inputValue,
        )
    }
}
