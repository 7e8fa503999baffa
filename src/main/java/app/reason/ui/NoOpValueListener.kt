/*
 * A do-nothing TextFieldValue listener. Its shared instance is showKeyboardWithInput's default
 * onValueChange.
 */
package app.reason.ui

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Value listener that ignores every change
 */
class NoOpValueListener : (TextFieldValue) -> Unit {
    override fun invoke(
        value: TextFieldValue,
    ) {
    }

    companion object {
        val instance: NoOpValueListener = NoOpValueListener()
    }
}
