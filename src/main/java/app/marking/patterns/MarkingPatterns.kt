/*
 * Holds a shared regex that matches a run of ASCII digits.
 */
package app.marking.patterns

object MarkingPatterns {
    val digitsRegex: Regex = Regex("[0-9]+")
}
