package app.text

/** Reads a typed amount, already with a dot as its decimal separator; text that is no number gives null. */
object NumberParser {
    fun parseDoubleOrNull(text: String): Double? = text.toDoubleOrNull()
}

/** The keypad's digit [value] as many times as this count (a "00" key sends 0 twice). */
fun Int.appendValue(value: String): String = value.repeat(this)
