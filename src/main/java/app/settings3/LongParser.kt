/*
 * Parses text with toLong, which throws NumberFormatException on non-numeric or out-of-range
 * input.
 */
package app.settings3

object LongParser : (String) -> Long {
    override fun invoke(it: String): Long = it.toLong()
}
