package ordersale.result

import app.article.ArticleItem
import java.io.Serializable

/**
 * Either the user cancelled or an article id was chosen; both are serializable.
 */
internal sealed interface ArticleSelectResult : Serializable {
    data object Cancel : ArticleSelectResult
    data class Success(val articleId: ArticleItem.Id) : ArticleSelectResult
}
