/*
 * Parses text with toInt, which throws NumberFormatException on non-numeric or out-of-range input.
 */
package app.settings3

object IntParser : (String) -> Int {
    override fun invoke(it: String): Int = it.toInt()
}
