/*
 * Serializable result of choosing an article: either cancelled, or success with the chosen
 * article's id.
 */
package ordersale.result

import app.provider.articles.Article
import java.io.Serializable

sealed interface ArticleSelectResult : Serializable {
    data object Cancel : ArticleSelectResult
    data class Success(val articleId: Article.ArticleId) : ArticleSelectResult
}
