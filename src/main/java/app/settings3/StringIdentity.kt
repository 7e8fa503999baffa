/*
 * A String-to-String parser that returns its input unchanged, doing no conversion.
 */
package app.settings3

object StringIdentity : (String) -> String {
    override fun invoke(it: String): String = it
}
