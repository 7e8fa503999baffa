package receipt

import app.layout.TextAlignment

/**
 * How a text line prints: font (header text is printed double height), bold, alignment and indent.
 */
class TextStyle {
    var font: Font = Font.BODY
    var bold: Boolean = false
    var alignment: TextAlignment = defaultAlignment
    var indent: Indent = Indent.NONE

    enum class Font {
        HEADER,
        BODY,
    }

    companion object {
        val defaultAlignment: TextAlignment = TextAlignment.LEFT
    }
}
