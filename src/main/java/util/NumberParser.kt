package util

object NumberParser {
    /** The decimal number that the text spells ("12.50"), or null when it spells none. */
    fun parseNumber(text: String): Number? = text.toBigDecimalOrNull()
}
