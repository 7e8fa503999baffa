package app.util

/**
 * The two strings one after the other, with nothing put between them.
 */
fun concat(first: String, second: String): String = first + second
