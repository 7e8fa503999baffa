/*
 * Iterates a String one Unicode code point at a time, advancing position by two chars for a
 * surrogate pair and by one otherwise.
 */
package xml.text

internal class CodePointIterator(val text: String) : Iterator<UInt> {
    var position  = 0

    override fun hasNext(): Boolean {
        return position < text.length
    }

    override fun next(): UInt {
        // A high surrogate starts a pair that encodes one supplementary code point
        val codepoint: Int = if (text[position].isHighSurrogate() && position + 1 < text.length) {
            (0x10000 + (text[position].code - 0xD800 shl 10) +
                    (text[position + 1].code - 0xDC00)).also {
                position += 2
            }
        } else {
            // A high surrogate in the last position lands here and is returned unchanged.
            text[position].code.also {
                ++position
            }
        }
        return codepoint.toUInt()
    }

}
