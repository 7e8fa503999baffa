/*
 * Looks up an article by id and, when one is found, adds a single unit of it to the bill through
 * the view model; a failed lookup shows an error dialog instead.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import logging.LogEvent.MessageEvent.ErrorMessageEvent

import app.provider.articles.Article
import app.flow.successResultOrNull

internal suspend fun addArticleItemCoroutine(
    viewModel: OrderSaleViewModel,
    articleId: Long,
    articleItem: ArticleItemUiState
) {
    val articleNullable: Article? =
        viewModel.articlesRepository.getArticleById(articleId).successResultOrNull {
            viewModel.dialogState.value {
                ErrorMessageEvent("No article for id: ${articleItem.id} was found: $it")
            }
        }
    if (articleNullable == null) return

    viewModel.addItemToBill(articleNullable, 1.0)
}
