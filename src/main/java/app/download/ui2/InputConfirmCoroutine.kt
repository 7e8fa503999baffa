/*
 * Looks up articles by the typed code and adds the first match to the bill with quantity 1.0; when
 * the fetch fails (successOrNull gives null) or returns no article, it plays the notifier sound
 * and shows the failed-to-add dialog.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import app.flow.successOrNull

internal suspend fun OrderSaleViewModel.inputConfirm(inputText: String) {
    val articles =
        articlesRepository.fetchArticlesByCode(inputText).successOrNull()
    val article = articles?.firstOrNull()
    if (article != null) {
        addItemToBill(article, 1.0)
    } else {
        notifier.play()
        confirmDialogShown.value = true
    }
}
