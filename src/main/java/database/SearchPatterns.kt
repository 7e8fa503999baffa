package database

import java.text.Normalizer

/** A LIKE pattern that finds the text anywhere in a value: "ab" becomes "%ab%". */
fun String.toSearchPattern(): String = "%$this%"

/**
 * A GLOB pattern, for a value compared as LOWER(value) GLOB ?, that finds the text anywhere in the
 * value whatever its letters' diacritics: each letter matches itself and its accented forms (in
 * both cases, as SQLite's LOWER only lowers ASCII), and GLOB's own characters match literally.
 */
fun String.toDiacriticInsensitivePattern(): String =
    buildString {
        append('*')
        for (char in this@toDiacriticInsensitivePattern.lowercase()) {
            val base = char.withoutDiacritics()
            val forms = ACCENTED.filter { it.withoutDiacritics() == base }
            when {
                forms.isNotEmpty() -> append('[').append(base).append(forms).append(forms.uppercase()).append(']')
                char in "*?[]" -> append('[').append(char).append(']')
                else -> append(char)
            }
        }
        append('*')
    }

private const val ACCENTED = "áàâäãåąčćçďéèêëěęíìîïĺľłňńñóòôöõőŕřšśťúùûüůűýÿžźż"

private fun Char.withoutDiacritics(): Char =
    Normalizer.normalize(toString(), Normalizer.Form.NFD).first().lowercaseChar().let { if (it == 'ł') 'l' else it }
