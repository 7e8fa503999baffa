/*
 * Parses decimals after turning commas into points, so "2,5" gives 2.5; invalid text throws.
 */
package app.settings3

object DoubleParser : (String) -> Double {
    override fun invoke(it: String): Double = it.replace(",", ".").toDouble()
}
