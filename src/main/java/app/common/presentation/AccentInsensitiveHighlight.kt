/*
 * Builds a styled copy of the receiver in which the first case-insensitive match of the query gets
 * medium weight. Matching runs on an accent-stripped copy of the receiver, so accented letters can
 * match plain query letters; the query itself is used as given.
 */
package app.common.presentation

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import app.text.DIACRITICS_REGEX
import java.text.Normalizer

fun String.highlightMatches(
    stringToHighlight: String,
): AnnotatedString {
    val boldStyle = SpanStyle(fontWeight = FontWeight.Medium)
    val builder = buildAnnotatedString {
        append(this@highlightMatches)
        // NFD splits composed letters into a base letter plus combining marks, and the replace
        // then drops whatever DIACRITICS_REGEX matches.
        val normalizedString = Normalizer
            .normalize(this@highlightMatches, Normalizer.Form.NFD)
            .replace(DIACRITICS_REGEX, "")
        // Only the first match is styled; -1 (no match) leaves the text unstyled.
        val startIndex = normalizedString.indexOf(string = stringToHighlight, ignoreCase = true)
        if (startIndex != -1) {
            addStyle(
                style = boldStyle,
                start = startIndex,
                end = startIndex + stringToHighlight.length,
            )
            toAnnotatedString()
        }
    }
    return builder
}
