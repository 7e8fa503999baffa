/*
 * Texts for one search result row; only the main text is required.
 */
package app.search.ui

import androidx.compose.ui.text.AnnotatedString
import app.provider.articles.Article

data class SearchResultItemUiState<out T>(
    val text: AnnotatedString,
    val startText: AnnotatedString?,
    val endText: String?
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var onRecompose: Article? = null
}
