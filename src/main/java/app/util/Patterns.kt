/*
 * Compiled regexes, built once, that check a whole string's allowed characters.
 */
package app.util

object Patterns {
    val DIGITS_ONLY = "^[0-9]*$".toRegex()
    val DIGITS_AND_DOT = "^[0-9.]*$".toRegex()
}
