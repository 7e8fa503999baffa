package app.download.ui2

import app.article.ArticleItem
import app.flow.successResultOrNull

internal suspend fun addArticleItemCoroutine(
    viewModel: OrderSaleViewModel,
    articleId: Long,
    articleItem: ArticleItemUiState
) {
    val articleNullable: ArticleItem? =
        viewModel.articlesRepository.observeArticle(articleId).successResultOrNull {
            viewModel.dialogState.value {
                ErrorMessageEvent("No article for id: ${articleItem.id} was found: $it")
            }
        }
    // A missing article ends here without adding anything; each successful call adds quantity 1.0.
    if (articleNullable == null) return

    viewModel.addItemToBill(articleNullable, 1.0)
}
