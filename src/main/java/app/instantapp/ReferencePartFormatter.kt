package app.instantapp

/**
 * Fits one part of a payment reference into a fixed number of digits: a longer value keeps its last
 * digits and a shorter one is padded with leading zeros. For example, format(3, "7") gives "007" and
 * format(2, "123") gives "23".
 */
object ReferencePartFormatter {
    fun format(width: Int, value: String): String = value.takeLast(width).padStart(width, '0')
}
