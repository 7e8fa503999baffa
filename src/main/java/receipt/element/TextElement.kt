package receipt.element

import receipt.TextStyle

/**
 * One line of text in a [TextStyle].
 */
class TextElement {
    var text: String = ""
    var style: TextStyle = TextStyle()

    /** Holds a text and style to build a [TextElement] from. */
    class Builder {
        var text: String = ""
        var style: TextStyle = TextStyle()
    }
}
