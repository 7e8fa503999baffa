/*
 * Holds the text of a numeric field as a TextFieldValue and applies keypad actions to it,
 * enforcing a total length cap and a cap on digits after the decimal separator. An optional
 * starting value is held fully selected and is dropped by the first digit, minus or separator key.
 * Every change replaces value with a new TextFieldValue.
 */
package app.indicator

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.keyboard.DeleteAction as Backspace
import app.keyboard.ClearAction as Clear
import app.keyboard.DecimalSeparatorAction as Decimal
import app.keyboard.KeyboardAction
import app.keyboard.HyphenAction as Minus
import app.keyboard.CancelAction as Reset
import app.datepicker.decimalSeparator
import app.textinput.insertDigit

class NumberInputState(
    value: String? = null,
    val maxLength: Int = Int.MAX_VALUE,
    val maxDecimals: Int = Int.MAX_VALUE,
) {

    /**
     * Non-null only while a starting value was given; it covers the whole text with the selection.
     */
    var initialValue: TextFieldValue? =
        value?.let { TextFieldValue(it).copy(selection = TextRange(0, it.length)) }

    var value = initialValue ?: TextFieldValue("")

    /**
     * Text equal to the current one leaves value, including its selection, untouched.
     */
    fun updateText(value: String) {
        if (this.value.text != value) {
            this.value = TextFieldValue(value)
        }
    }

    fun onKeyEvent(keyEvent: KeyboardAction) {
        when (keyEvent) {
            is KeyboardAction.NumberAction -> {
                // Cleared first, so a digit replaces the selected initial text even at a cap.
                clearInitialValue()
                // maxLength counts every character, including any minus sign and separator.
                if (value.text.length >= maxLength) return
                // Counts the characters after the last separator, e.g. with a dot separator and
                // maxDecimals 2, "3.14" splits to "14", which already has 2 digits, so the digit
                // is ignored.
                if (value.text.contains(decimalSeparator) &&
                    value.text.split(decimalSeparator).last().length >= maxDecimals
                ) return
                value = insertDigit(value, keyEvent)
            }

            is Minus -> {
                clearInitialValue()
                if (value.text.length >= maxLength) return
                // Appended at the end of the text; the only limit checked is the length cap.
                value = TextFieldValue("${value.text}-")
            }

            is Decimal -> {
                clearInitialValue()
                // A second separator is refused.
                if (value.text.length >= maxLength || value.text.contains(decimalSeparator)) return
                value = TextFieldValue("${value.text}${decimalSeparator}")
            }

            Backspace -> {
                // Backspace and Clear skip clearInitialValue; on empty text dropLast gives "".
                value = TextFieldValue(value.text.dropLast(1))
            }

            Clear -> {
                value = TextFieldValue("")
            }

            Reset -> {
                updateText("")
            }

            else -> {}
        }
    }

    // Drops the untouched initial value before the first edit
    fun clearInitialValue() {
        // Fires only while the text still equals the starting value, so once edits change the
        // text, digit, minus and separator keys append normally.
        if (initialValue != null && value.text == initialValue?.text) {
            initialValue = null
            value = TextFieldValue("")
        }
    }
}
