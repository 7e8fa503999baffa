/*
 * Turns text into a Boolean; only case-insensitive "true" gives true, anything else false.
 */
package app.settings3

object BooleanParser : (String) -> Boolean {
    override fun invoke(it: String): Boolean = it.toBoolean()
}
