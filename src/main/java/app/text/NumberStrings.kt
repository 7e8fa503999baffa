package app.text

object NumberStrings {
    /** A number as typed, made parseable: surrounding blanks dropped and a decimal comma made a dot. */
    fun normalize(text: String): String = text.trim().replace(',', '.')
}
