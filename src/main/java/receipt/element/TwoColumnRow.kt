package receipt.element

/**
 * A line with [left] at the start and [right] at the end; it prints in the left text's style.
 */
class TwoColumnRow {
    var left: TextElement = TextElement()
    var right: TextElement = TextElement()
}
