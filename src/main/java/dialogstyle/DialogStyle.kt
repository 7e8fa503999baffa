package dialogstyle

import text.UiText

/** What a message dialog asks for: here a line of text, with its hint. */
sealed interface DialogStyle {
    data class Input(val hint: UiText) : DialogStyle
}
