/*
 * Edit helpers that build a new TextFieldValue rather than changing the receiver.
 * insertCharIfAbsent builds on insertText, and deletion handles a collapsed cursor and a ranged
 * selection differently.
 */
package app.compose

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.io.channel.CollectionUtils.textContent
import app.keyboard.KeyboardAction

/**
 * Appends event.value quantity times, so value "0" with quantity 3 turns "12" into "12000". A
 * quantity of zero or less appends nothing. The selection comes from textContent.
 */
internal fun TextFieldValue.appendRepeatedKey(
    event: KeyboardAction.NumberAction
): TextFieldValue {
    val oldText = StringBuilder(text)
    repeat(event.quantity) {
        oldText.append(event.value)
    }
    return textContent(oldText.toString())
}

@Suppress("DuplicatedCode")
internal fun TextFieldValue.insertText(
    text: String
): TextFieldValue {
    // Only selection.start is used, so any selected text stays and the insertion goes before it.
    // For example, inserting "ab" at 2 moves the cursor to 4.
    val newCursor = selection.start + text.length
    val newText = StringBuilder(this.text)
        .insert(selection.start, text)
        .toString()
    val newState = TextFieldValue(
        text = newText,
        selection = TextRange(newCursor, newCursor)
    )
    return newState
}

internal fun TextFieldValue.insertCharIfAbsent(
    value: Char,
): TextFieldValue {
    val charString = value.toString()
    // The whole text is checked, not just the cursor position. For example, a '.' is refused once
    // any '.' exists.
    val shouldInsert = text.contains(charString).not()
    return if (shouldInsert) {
        insertText(charString)
    } else {
        this
    }
}

@Suppress("DuplicatedCode")
internal fun TextFieldValue.deleteBeforeCursor(): TextFieldValue {
    if (text.isEmpty()) return this
    if (selection.collapsed && selection.start == 0) return this
    val resultState = if (selection.collapsed) {
        // With a collapsed cursor, only the character before it is removed. "abc" with the cursor
        // at 2 becomes "ac" with the cursor at 1.
        val newText = text.removeRange(
            startIndex = selection.start - 1,
            endIndex = selection.start
        )
        val newSelection = selection.start - 1
        TextFieldValue(
            text = newText,
            selection = TextRange(newSelection, newSelection)
        )
    } else {
        // With a ranged selection, the selected span is removed and the cursor collapses to its
        // start.
        val newText = text.removeRange(
            startIndex = selection.start, endIndex = selection.end
        )
        val newSelection = selection.start
        TextFieldValue(
            text = newText,
            selection = TextRange(newSelection, newSelection)
        )
    }
    return resultState
}
