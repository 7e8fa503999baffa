package sale.search.presentation

import androidx.compose.ui.text.AnnotatedString
import app.provider.articles.Article
import app.search.ui.SearchResultItemUiState

/**
 * One row of the article search: the PLU before the full name; the article rides along for the
 * click.
 */
fun articleSearchResult(article: Article): SearchResultItemUiState<Article> =
    SearchResultItemUiState<Article>(
        text = AnnotatedString(article.fullName),
        startText = AnnotatedString(article.plu),
        endText = null,
    ).apply { onRecompose = article }
